/*
 * Robolectric tests of MainWebViewClient against a real MainActivity. setUp swaps the activity's
 * WebView for Rec, a subclass that records every loadUrl call and counts zoomOut calls, and the
 * tests then drive the client's callbacks directly. go clears the record, asserts that the client
 * claims the URL, and returns what the client loaded itself. handler registers an installed app
 * for one URI so that the package manager resolves it. The tests check which site links load in
 * place and which go to other apps, and what the end of a page load does with the progress bar,
 * the session cookie, the injected scripts and special pages.
 */
package app.session;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.view.*;
import android.webkit.*;
import com.zalberel.webv.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewClientTest {
    private static final String S = "https://collectibles.example/en/";
    private MainActivity a;
    private Rec v;
    private MainWebViewClient c;

    static class Rec extends WebView {
        List<String> urls = new ArrayList<>();
        int zooms;
        Rec(Context c) { super(c); }
        public void loadUrl(String u) { urls.add(u); super.loadUrl(u); }
        /**
         * Returns true on the first two calls and false on the third, so a caller that zooms until
         * it gets false stops after three calls, which pageFinished checks.
         */
        public boolean zoomOut() { return ++zooms < 3; }
    }

    @Before
    public void setUp() {
        a = Host.launch(null);
        WebView w = a.findViewById(R.id.colWebView);
        // The client is taken from the original view before that view is removed, so the tests
        // drive the activity's own client with Rec.
        c = (MainWebViewClient) shadowOf(w).getWebViewClient();
        ViewGroup p = (ViewGroup) w.getParent();
        p.removeView(w);
        v = new Rec(a);
        v.setId(R.id.colWebView);
        // Rec takes the original id and parent, so findViewById on the activity now returns it.
        p.addView(v);
    }

    private List<String> go(String u) {
        v.urls.clear();
        // Every URL in these tests must be claimed; the returned list then shows whether the
        // client also loaded it itself.
        assertTrue(c.shouldOverrideUrlLoading(v, u));
        return v.urls;
    }

    private void handler(String uri) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = r.activityInfo.name = "x";
        // Registers a resolving activity for exactly this VIEW intent, so lookups for that URI now
        // find an app.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), r);
    }

    /** Job 2: site links load, collector pages uncached; logout clears cookies; Facebook import dropped. */
    @Test
    public void siteLinks() {
        // A plain catalog page loads without clearing the cache; the collector page after it
        // clears the cache before loading.
        assertEquals(asList(S + "catalog"), go(S + "catalog"));
        assertFalse(shadowOf(v).wasClearCacheCalled());
        assertEquals(asList(S + "collectors/collector/bob"), go(S + "collectors/collector/bob"));
        assertTrue(shadowOf(v).wasClearCacheCalled());
        CookieManager.getInstance().setCookie(S, "k=v");
        go("https://collectibles.example/logout");
        // The cookie set just before the logout URL is gone afterwards.
        assertFalse(CookieManager.getInstance().hasCookies());
        // This path is claimed, but it is neither loaded nor sent to another activity, which the
        // next assertion checks.
        assertTrue(go(S + "integrations/facebook_picture_import").isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Job 2: identify pages open the collectors:// app if installed, else load; other links go to their app. */
    @Test
    public void appLinks() {
        String o = "https://other.example/x";
        assertEquals(asList(S + "stamps/identify"), go(S + "stamps/identify"));
        // Before any handler is registered, an outside link is claimed but neither loaded nor
        // started.
        assertTrue(go(o).isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
        handler("collectors://identify.stamp");
        handler(o);
        // Once the identify handler exists, the identify page is no longer loaded, and the started
        // intent carries the handler's URI instead.
        assertTrue(go(S + "stamps/identify").isEmpty());
        assertEquals("collectors://identify.stamp", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(go(o).isEmpty());
        // An outside link goes to its registered app as a VIEW intent, with the link as its data.
        assertEquals(o, shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** Job 3: bar hidden now and 500 ms later; scripts; cnv2sess kept, also as the last cookie; mode pages go back once; images zoomed out. */
    @Test
    public void pageFinished() throws InterruptedException {
        View bar = a.findViewById(R.id.progress);
        CookieManager m = CookieManager.getInstance();
        m.setCookie(S, "cnv2sess=abc");
        m.setCookie(S, "b=2");
        c.onPageFinished(v, S + "x");
        assertEquals(View.GONE, bar.getVisibility());
        // The session value is taken from the cnv2sess cookie even when another cookie follows it.
        assertEquals("abc", a.pendingUrl);
        // The injected scripts arrive as loadUrl calls on Rec, so their joined text has to name
        // each bridge method on the Android object.
        String js = String.join("", v.urls);
        for (String f : asList("sharePage", "getUserLogin", "getUnreadCount")) {
            assertTrue(js.contains("Android." + f));
        }
        // onPageStarted shows the bar again; the loop idles the main looper every 50 ms, for up to
        // 60 rounds or 3 s, until the delayed hide has run.
        c.onPageStarted(v, S + "y", null);
        for (int i = 0; i < 60 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        m.removeAllCookies(null);
        m.setCookie(S, "b=2");
        // This time cnv2sess comes last, and its value def must still be picked out.
        m.setCookie(S, "cnv2sess=def");
        c.onPageFinished(v, S + "x");
        assertEquals("def", a.pendingUrl);
        v.urls.clear();
        // With history available, a translator mode page goes back exactly once, and its own URL
        // must not be loaded afterwards.
        shadowOf(v).setCanGoBack(true);
        String t = S + "tool/translator_mode/mode/1";
        c.onPageFinished(v, t);
        assertEquals(1, shadowOf(v).getGoBackInvocations());
        assertFalse(v.urls.contains(t));
        // An image URL makes the client zoom out until zoomOut returns false, which Rec does on
        // its third call.
        c.onPageFinished(v, "https://i.collectibles.example/p.jpg");
        assertEquals(3, v.zooms);
    }
}
