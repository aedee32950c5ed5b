/*
 * Tests the session flow between the page bridge, SharedPreferences and the site's server. A
 * MockWebServer takes the server's place through the webv.server system property. login calls the
 * bridge's getUserLogin and returns the request path the activity sent, so token registration and
 * its flags can be checked after each call. Preferences are read through the activity's own
 * sharedPreferences.
 */
package com.zalberel.webv;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import app.session.MainActivityBridge;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * A fresh server for each test. tearDown shuts it down and clears the property so later tests
     * do not reach it.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> ctl;
    private SharedPreferences prefs;
    private MainActivityBridge bridge;

    private MainActivity start(Intent intent) {
        Host.installPlayServices();
        ctl = Robolectric.buildActivity(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Idle lets startup work, such as storing the token, finish before preferences are read.
        shadowOf(getMainLooper()).idle();
        MainActivity a = ctl.get();
        prefs = a.sharedPreferences;
        bridge = (MainActivityBridge) shadowOf(a.<android.webkit.WebView>findViewById(R.id.colWebView)).getJavascriptInterface("Android");
        return a;
    }

    private String login(String user, int code) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody("ok"));
        bridge.getUserLogin(user);
        shadowOf(getMainLooper()).idle();
        // takeRequest blocks for up to five seconds; if no request arrives it returns null and
        // getPath throws.
        String path = server.takeRequest(5, SECONDS).getPath();
        // After a sign-out the update flag may be set only once the response is handled. The loop
        // therefore polls up to 40 times at 50 ms, about 2 s in all, idling the looper each time;
        // sign-ins skip it.
        for (int i = 0; i < 40 && user.isEmpty() && !prefs.getBoolean("firebaseTokenIdUpdate", false); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return path;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("webv.server");
        server.shutdown();
    }

    /** Job 8: the start's token is kept, registered on sign-in, unregistered and flagged on sign-out, even when the site fails. */
    @Test
    public void signInRegistersTokenAndSignOutUnregisters() throws Exception {
        System.setProperty("webv.server", server.url("/").toString());
        // Seeds the token old with the update flag set, so the start can be seen replacing the
        // token.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZalberelWEbVPreferences", 0).edit()
                .putString("firebaseTokenId", "old").putBoolean("firebaseTokenIdUpdate", true).commit();
        start(new Intent());
        String token = prefs.getString("firebaseTokenId", null);
        assertEquals(com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult(), token);
        assertTrue(prefs.getBoolean("firebaseTokenIdUpdate", false));
        // The registration path embeds the collector name, the token and the app id; a sign-out
        // sends the same path with ?logout.
        String reg = "/en/api/YOUR_API_KEY/set_firebase_token/collector/ann/token/" + token + "/appid/Stampvault1.0";
        assertEquals(reg, login("ann", 200));
        // A successful sign-in clears both forceUpdate and the update flag.
        assertFalse(prefs.getBoolean("forceUpdate", true));
        assertFalse(prefs.getBoolean("firebaseTokenIdUpdate", true));
        // Even a 500 on sign-out sets the flag again, so the token is sent at the next sign-in;
        // that sign-in clears the flag despite its own 500.
        assertEquals(reg + "?logout", login("", 500));
        assertTrue(prefs.getBoolean("firebaseTokenIdUpdate", false));
        assertEquals(reg, login("ann", 500));
        assertFalse(prefs.getBoolean("firebaseTokenIdUpdate", true));
    }

    /** Job 9: the unread count is stored and reset on close, unless opened from a notification url. */
    @Test
    public void unreadCountResetOnCloseUnlessFromNotification() {
        start(new Intent());
        bridge.getUnreadCount(4);
        assertEquals(4, prefs.getInt("unreadCounter", 0));
        // Destroying an activity started without a notification url resets the stored count to -1.
        ctl.destroy();
        assertEquals(-1, prefs.getInt("unreadCounter", 0));
        // Started with a url extra, as a notification would open it, the count of 4 survives
        // destroy.
        start(new Intent().putExtra("url", "https://collectors.example/en/messages"));
        bridge.getUnreadCount(4);
        ctl.destroy();
        assertEquals(4, prefs.getInt("unreadCounter", 0));
    }
}
