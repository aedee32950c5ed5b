/*
 * Robolectric tests that drive MainActivity's WebView through the clients and listeners the
 * activity installs. They cover the file chooser and its permission round trip, download
 * confirmation, printing after recreation, and swipe and double-tap gestures. setUp launches the
 * activity through Host. Each test then calls the chrome client, web view client, download
 * listener or touch dispatch directly, and uses shadows to check what the activity started,
 * enqueued or loaded. The got field receives whatever the chooser callback delivers, so tests read
 * it or reset it between calls.
 */
package com.zalberel.webv;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.*;
import app.session.*;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import touch.TouchTimerHelper;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    private MainActivity a;
    private WebView wv;
    /**
     * Last value passed to the file chooser's ValueCallback; null means the activity answered the
     * callback with null.
     */
    private Uri[] got;

    @Before
    public void setUp() {
        a = Host.launch(null);
        wv = a.findViewById(R.id.colWebView);
    }

    /**
     * Opens the file chooser and answers the permission request with the same grant result for
     * both permissions. It returns the activity started for a result afterwards, or null when
     * nothing was started. Clearing started activities before answering means the returned intent
     * can only come from the permission answer.
     */
    private ShadowActivity.IntentForResult choose(int grant) {
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, v -> got = v, null);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).clearNextStartedActivities();
        // The activity must ask under code 99, and the answer is fed back under the same code so
        // it reaches the pending chooser.
        assertEquals(99, r.requestCode);
        assertArrayEquals(new String[] {CAMERA, READ_MEDIA_IMAGES}, r.requestedPermissions);
        a.onRequestPermissionsResult(99, r.requestedPermissions, new int[] {grant, grant});
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Job 10: a granted chooser's picked image goes to the page; on the account page the fields open EditActivity. */
    @Test
    public void pickedImageReachesPageOrEditor() {
        Uri pic = Uri.parse("content://media/external/images/7");
        ShadowActivity.IntentForResult f = choose(PERMISSION_GRANTED);
        // The picker is started under request code 1. receiveResult sends the picked Uri back
        // through the activity's result handling, and it ends up in the callback as a one-element
        // array.
        assertEquals(1, f.requestCode);
        assertEquals("Choose image", f.intent.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(a).receiveResult(f.intent, Activity.RESULT_OK, new Intent().setData(pic));
        assertArrayEquals(new Uri[] {pic}, got);
        // With the session cookie set and the account page finished loading, the next chosen image
        // goes to the editor instead. The callback gets null, and the WebView runs a script that
        // calls the bridge's getAccountDetails.
        String url = "https://collectors.example/en/account";
        CookieManager.getInstance().setCookie(url, "cnv2sess=abc");
        CookieManager.getInstance().setCookie(url, "lang=en");
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        wv.loadUrl(url);
        shadowOf(a).receiveResult(choose(PERMISSION_GRANTED).intent, Activity.RESULT_OK, new Intent().setData(pic));
        assertNull(got);
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("Android.getAccountDetails(a);"));
        ((MainActivityBridge) shadowOf(wv).getJavascriptInterface("Android")).getAccountDetails(new String[] {"x"});
        Intent e = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), e.getComponent().getClassName());
        assertEquals(pic.toString(), e.getStringExtra("imageUri"));
        assertEquals("abc", e.getStringExtra("sessionCookie"));
        assertArrayEquals(new String[] {"x"}, e.getStringArrayExtra("accountDetails"));
    }

    /** Job 10: denied permissions start nothing; a new request answers the pending one with null. */
    @Test
    public void deniedChooserStartsNothing() {
        // A denied request starts no activity, so choose returns null.
        assertNull(choose(PERMISSION_DENIED));
        // A non-null sentinel shows whether opening a second chooser answers the first, still
        // pending callback with null.
        got = new Uri[0];
        choose(PERMISSION_DENIED);
        assertNull(got);
    }

    /** Job 12: the download asks first; Cancel enqueues nothing, Yes enqueues with cookies and user agent. */
    @Test
    public void downloadAsksThenEnqueues() {
        String url = "https://collectors.example/f/list.pdf";
        CookieManager.getInstance().setCookie(url, "s=1");
        DownloadManager dm = (DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Cancel is tried before Yes on the same DownloadManager, so the request count reads 0
        // after the first pass and 1 after the second.
        for (int b : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            shadowOf(wv).getDownloadListener().onDownloadStart(url, "UA", "attachment; filename=list.pdf", "application/pdf", 9);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to save list.pdf ?", shadowOf(d).getMessage().toString());
            d.getButton(b).performClick();
            // Idling runs the dismissal and anything the button posted before the dialog and
            // request count are checked.
            shadowOf(getMainLooper()).idle();
            assertFalse(d.isShowing());
            assertEquals(b == BUTTON_POSITIVE ? 1 : 0, shadowOf(dm).getRequestCount());
        }
        // Only the request made after Yes exists, at index 0. Its headers carry the cookie stored
        // for the URL, then the user agent passed to onDownloadStart, in that order.
        List<Pair<String, String>> h = shadowOf(shadowOf(dm).getRequest(0)).getRequestHeaders();
        assertEquals(List.of(Pair.create("Cookie", "s=1"), Pair.create("User-Agent", "UA")), h);
    }

    /**
     * Shadow WebView that fires the successful page-load callbacks on loadUrl, but only while a
     * PrintWebViewClient is set. This lets the hidden print WebView see its page finish; any other
     * client loads as the stock shadow does.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (getWebViewClient() instanceof PrintWebViewClient) performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    /**
     * Replaces PrintManager.print so the job name can be read without a print service; it returns
     * no PrintJob.
     */
    @Implements(android.print.PrintManager.class)
    public static class Printer {
        /**
         * Name of the last print job. It is static so the test can read it after the activity has
         * called print.
         */
        static String job;

        @Implementation
        protected android.print.PrintJob print(String name, android.print.PrintDocumentAdapter d, android.print.PrintAttributes at) {
            job = name;
            return null;
        }
    }

    /** Job 14: an unfinished print is printed by the hidden WebView after recreation. */
    @Test
    @Config(shadows = {LoadingWebView.class, Printer.class})
    public void unfinishedPrintIsPrinted() {
        // A saved PrintPage entry marks the print as unfinished. Passing the bundle to setup runs
        // creation as a recreation with that state.
        Bundle s = new Bundle();
        s.putString("PrintPage", "https://collectors.example/en/print");
        MainActivity r = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(s).get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Collectors page", Printer.job);
        assertTrue(r.getPrintingFinished());
    }

    /**
     * Sends a down, a move and an up, 10 ms apart, from (300, 300) to (300 + dx, 300 + dy), so the
     * listener sees one fling.
     */
    private void swipe(float dx, float dy) {
        wv.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 300, 300, 0));
        wv.dispatchTouchEvent(obtain(0, 10, ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        wv.dispatchTouchEvent(obtain(0, 20, ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    /** Job 15: horizontal flings go back and forward; a mostly vertical one does nothing. */
    @Test
    public void flingNavigatesHistory() {
        shadowOf(wv).pushEntryToHistory("https://collectors.example/en");
        shadowOf(wv).pushEntryToHistory("https://collectors.example/en/b");
        // One rightward and one leftward swipe must give one back and one forward between them.
        // The last swipe moves 400 vertically against 150 across and must add neither.
        swipe(250, 0);
        swipe(-250, 0);
        swipe(150, 400);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
    }

    /** Job 15: mode 1 reports a second release within 300 ms as a double tap, not a later one. */
    @Test
    public void secondQuickReleaseIsDoubleTap() {
        // One-element array so the lambda can increment the tap count.
        int[] taps = {0};
        TouchTimerHelper t = new TouchTimerHelper(() -> taps[0]++);
        GestureTouchListener l = new GestureTouchListener(1, t);
        android.view.MotionEvent up = obtain(0, 0, ACTION_UP, 0, 0, 0);
        // The first release is not consumed and only records its time in the helper.
        assertFalse(l.onTouch(wv, up));
        l.onTouch(wv, up);
        assertEquals(1, taps[0]);
        // Moving the recorded time 1000 ms into the past puts the third release outside the 300 ms
        // window, so the count stays at 1.
        t.lastTouchTime -= 1000;
        l.onTouch(wv, up);
        assertEquals(1, taps[0]);
    }
}
