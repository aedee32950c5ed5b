/*
 * Robolectric tests of MainActivity's start and lifecycle. They check what the WebView loads for
 * each kind of launch intent, the Play services and permission checks, state restore, the reaction
 * to losing and regaining the network, back handling, cookie persistence across restarts, and the
 * bridge's share action. Activities are prepared through Host, except where a test leaves Play
 * services out on purpose. Shadows supply network state, history and toasts.
 */
package com.zalberel.webv;

import static android.content.Intent.*;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.view.View;
import android.webkit.*;
import app.session.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Default start page; the deep-link test builds its accepted link on it.
     */
    private static final String E = "https://collectors.example/en";

    private static WebView web(Activity a) { return a.findViewById(R.id.colWebView); }

    /**
     * Builds the activity with Robolectric's default intent rather than Host's launcher intent,
     * after installing Play services.
     */
    private static ActivityController<MainActivity> start() {
        Host.installPlayServices();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Sets the active network as connected or disconnected. The activity reads it at start and
     * again when CONNECTIVITY_ACTION is broadcast.
     */
    private static void net(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, on));
    }

    /** Job 1: start page with JavaScript, bridge, clients, listeners and the notification channel. */
    @Test
    public void opensStartPageWithBridge() {
        MainActivity a = Host.launch(null);
        ShadowWebView s = shadowOf(web(a));
        assertEquals(E, s.getLastLoadedUrl());
        assertNotNull(s.getJavascriptInterface("Android"));
        assertTrue(web(a).getSettings().getJavaScriptEnabled());
        assertTrue(s.getWebViewClient() instanceof MainWebViewClient);
        assertTrue(s.getWebChromeClient() instanceof MainWebChromeClient);
        assertTrue(s.getDownloadListener() instanceof WebDownloadListener);
        assertTrue(s.getOnTouchListener() instanceof GestureTouchListener);
        assertNotNull(a.getSystemService(NotificationManager.class)
                .getNotificationChannel(a.getString(R.string.default_notification_channel_id)));
        // With Play services installed and the permission granted by Host, nothing is requested.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    /** Job 1: a url extra or link on the site loads it; any other gives "Unverified link". */
    @Test
    public void launchLinks() {
        String p = E + "/collectors/collector/bob";
        // Both a url extra and ACTION_VIEW data are accepted when the link is on the site.
        for (Intent i : new Intent[]{new Intent().putExtra("url", p), new Intent(ACTION_VIEW, Uri.parse(p))}) {
            assertEquals(p, shadowOf(web(Host.launch(i))).getLastLoadedUrl());
        }
        String x = "https://evil.example/";
        for (Intent i : new Intent[]{new Intent().putExtra("url", x), new Intent(ACTION_VIEW, Uri.parse(x))}) {
            // A link off the site loads nothing, not even the start page, and shows a toast. The
            // four launches thus give two toasts.
            assertNull(shadowOf(web(Host.launch(i))).getLastLoadedUrl());
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unverified link", ShadowToast.getTextOfLatestToast());
    }

    /** Job 1: no Play services: their dialog instead; notification permission asked when not granted; stops and closes cleanly. */
    @Test
    public void noPlayServices() {
        // Built without Host, so there is no Play services package and POST_NOTIFICATIONS is not
        // granted.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Running the rest of the lifecycle checks that pause, stop and destroy throw nothing when
        // no page was ever loaded.
        c.pause().stop().destroy();
    }

    /** Job 1: the WebView's state is restored after recreation. */
    @Test
    public void restoresStateOnRecreate() {
        ActivityController<MainActivity> c = start();
        // The pushed entry becomes the WebView's current URL, and recreate must restore it into
        // the new activity's WebView.
        shadowOf(web(c.get())).pushEntryToHistory(E + "/x");
        c.recreate();
        assertEquals(E + "/x", web(c.get()).getUrl());
    }

    /** Jobs 1, 4: offline or a connection error shows no-connection; the network's return reloads. */
    @Test
    public void networkLostAndRegained() {
        net(false);
        MainActivity a = Host.launch(null);
        WebView w = web(a);
        View img = a.findViewById(R.id.noConnection);
        assertEquals(VISIBLE, img.getVisibility());
        net(true);
        // The broadcast plus idle lets the receiver hide the image, show the WebView and reload
        // exactly once.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(GONE, img.getVisibility());
        assertEquals(VISIBLE, w.getVisibility());
        assertEquals(1, shadowOf(w).getReloadInvocations());
        // An error reported through the web view client must bring the no-connection image back.
        shadowOf(w).getWebViewClient().onReceivedError(w, null, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
        assertEquals(VISIBLE, img.getVisibility());
    }

    /** Job 5: back goes back in the WebView's history, else leaves. */
    @Test
    public void backGoesBackThenLeaves() {
        MainActivity a = Host.launch(null);
        shadowOf(web(a)).setCanGoBack(true);
        // Back goes back only while canGoBack is true; once it is false, back finishes the
        // activity.
        a.onBackPressed();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web(a)).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Job 6: onStop saves the site's cookies; the next start restores every one of them. */
    @Test
    public void cookiesSurviveRestart() {
        CookieManager m = CookieManager.getInstance();
        String h = "https://collectors.example";
        ActivityController<MainActivity> c = start();
        m.setCookie(h, "k=v");
        m.setCookie(h, "j=w");
        // Stopping saves the site's cookie header string, in the order the cookies were set, under
        // the cookies key.
        c.pause().stop();
        assertEquals("k=v; j=w", c.get().getSharedPreferences("ZalberelWEbVPreferences", 0).getString("cookies", null));
        // Clearing the cookie store shows that the next launch restores the cookies from
        // preferences.
        m.removeAllCookies(null);
        Host.launch(null);
        assertEquals("k=v; j=w", m.getCookie(h));
    }

    /** Job 7: Android.sharePage() starts a "Share URL" chooser with the WebView's URL. */
    @Test
    public void sharePage() {
        MainActivity a = Host.launch(null);
        ((MainActivityBridge) shadowOf(web(a)).getJavascriptInterface("Android")).sharePage();
        // Idle runs anything the bridge posted to the main thread before the started activity is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, i.getAction());
        assertEquals("Share URL", i.getStringExtra(EXTRA_TITLE));
        // The shared text is the WebView's current URL, which is the start page here.
        assertEquals(E, ((Intent) i.getParcelableExtra(EXTRA_INTENT)).getStringExtra(EXTRA_TEXT));
    }
}
