/*
 * Tests of EditActivity against a MockWebServer, whose address is handed over through the
 * webv.server system property before each test and cleared after it. open writes an 800x600 PNG
 * when asked to. It then starts the editor with that image URI, a session cookie and twelve
 * account values, and waits until the crop window exists. save queues one response, clicks the
 * crop button and takes the request that the click caused. show waits for the started intent and
 * replays it into a fresh MainActivity with user bob, to see which URL that activity loads.
 */
package com.zalberel.webv;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import com.canhub.cropper.CropImageView;
import java.io.*;
import okhttp3.*;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    MockWebServer server = new MockWebServer();
    EditActivity a;
    Intent i;

    @Before public void up() throws Exception {
        server.start();
        // Set before open builds any activity and cleared in down, so one test's server address
        // never leaks into the next test.
        System.setProperty("webv.server", server.url("/").toString());
    }

    @After public void down() throws Exception {
        System.clearProperty("webv.server");
        server.shutdown();
    }

    void open(String cookie, boolean image) throws Exception {
        // The file is named true.png or false.png; for false nothing is written, so the editor
        // gets a URI to a file that does not exist.
        File f = new File(getApplication().getExternalFilesDir(null), image + ".png");
        if (image) try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(800, 600, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The twelve values v0 to v11 map in order to the twelve text parts checked in
        // savesUploadsAndShowsMessage.
        String[] d = new String[12];
        for (int i = 0; i < 12; i++) d[i] = "v" + i;
        a = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("imageUri", Uri.fromFile(f).toString())
                .putExtra("sessionCookie", cookie).putExtra("accountDetails", d)).setup().get();
        // Polls up to 100 times at 50 ms, about 5 s in all, until the crop view reports a window;
        // the loop is skipped when there is no image.
        for (int n = 0; image && n < 100 && rect() == null; n++) idle();
    }

    RectF rect() { return ((CropImageView) a.findViewById(R.id.crop_image_view)).getCropWindowRect(); }

    void idle() throws Exception { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }

    RecordedRequest save(MockResponse r) throws Exception {
        server.enqueue(r);
        a.findViewById(R.id.cropButton).performClick();
        idle();
        // Waits at most 5 s, and returns null if the editor sent nothing.
        return server.takeRequest(5, SECONDS);
    }

    String show(RecordedRequest r) throws Exception {
        // The loop stores the started intent in the field i, which errorPaths later reads for its
        // responseHtml extra.
        for (int n = 0; n < 100 && (i = shadowOf(a).getNextStartedActivity()) == null; n++) idle();
        assertTrue(i.getBooleanExtra("openProfilePage", false));
        MainActivity m = Host.launch(null);
        // User bob makes the fallback profile URL end in bob, as errorPaths expects.
        m.setUser("bob");
        m.onNewIntent(i);
        return shadowOf((WebView) m.findViewById(R.id.colWebView)).getLastLoadedUrl();
    }

    /** Job 11: rotate, back, Save crops to 500, uploads 13 parts with the cookie, shows the site's message. */
    @Test public void savesUploadsAndShowsMessage() throws Exception {
        open("abc", true);
        a.findViewById(R.id.buttonRotate).performClick();
        // One rotation of the 800x600 image makes the crop window 600 wide; after buttonOne the
        // width is 800 again.
        assertEquals(600, rect().width(), 0);
        a.findViewById(R.id.buttonOne).performClick();
        assertEquals(800, rect().width(), 0);
        RecordedRequest r = save(new MockResponse().setBody("<div class=\"show_message\"><h1>Saved</h1><p>Done <a href=\"/collectors/collector/self\">me</a></p></div>"));
        assertEquals("POST /en/account HTTP/1.1", r.getRequestLine());
        // The session goes out as cnv2sess=abc, built from the sessionCookie extra that open
        // passed.
        assertEquals("cnv2sess=abc", r.getHeader("Cookie"));
        MultipartReader mr = new MultipartReader(r.getBody(), MediaType.get(r.getHeader("Content-Type")).parameter("boundary"));
        StringBuilder s = new StringBuilder();
        // The first part is the image, checked only by its decoded type and size; each later part
        // is a text field, appended as name=value after the name is cut from between the quotes of
        // Content-Disposition.
        for (MultipartReader.Part p; (p = mr.nextPart()) != null; ) {
            String n = p.headers().get("Content-Disposition").split("\"")[1];
            if (s.length() > 0) {
                s.append(',').append(n).append('=').append(p.body().readUtf8());
                continue;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(p.body().inputStream(), null, o);
            s.append(n + o.outMimeType + o.outWidth + "x" + o.outHeight);
        }
        // 500x375 keeps the 4:3 shape of the 800x600 crop: scaling 800 down to 500 gives 600 * 500
        // / 800 = 375.
        assertEquals("account[avatar]image/jpeg500x375,account[homepage_url]=v0,account[written_languages]=v1,account[personal_page]=v2,"
                + "account[text_editor]=v3,account[ui_cards_per_page]=v4,account[ui_users_per_page]=v5,account[ui_cat_menu]=v6,"
                + "account[ui_sales_per_page]=v7,account[ui_transactions_per_page]=v8,account[ui_items_per_transaction]=v9,"
                + "account[currency_id]=v10,account[privacy_show_full_name]=v11", s.toString());
        String url = show(r);
        // The loaded URL is a javascript: URL that carries the message's inner HTML, with the
        // quotes around the link's href gone.
        assertTrue(url, url.startsWith("javascript:") && url.contains("<h1>Saved</h1><p>Done <a href=/collectors/collector/self>me</a>"));
        ViewGroup t = a.findViewById(R.id.toolbar);
        // Clicking every ImageButton child of the toolbar must end with the editor finishing.
        for (int i = 0; i < t.getChildCount(); i++) if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }

    /** Job 11: no cookie throws, a crop error uploads nothing, a failed request falls back to the profile page. */
    @Test public void errorPaths() throws Exception {
        open(null, true);
        // The test expects a click with no session cookie to throw NullPointerException right
        // away, before any request is sent.
        assertThrows(NullPointerException.class, () -> a.findViewById(R.id.cropButton).performClick());
        open("abc", false);
        // With an image file that does not exist, the click sends no request and starts no
        // activity, as the next three lines check.
        a.findViewById(R.id.cropButton).performClick();
        idle();
        assertEquals(0, server.getRequestCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        open("abc", true);
        // A 500 response leads to the profile page of the user set in show, bob.
        assertEquals("https://collectors.example/en/collectors/collector/bob", show(save(new MockResponse().setResponseCode(500))));
        // The failure itself travels in the responseHtml extra as retrofit2's HttpException.
        assertTrue(i.getSerializableExtra("responseHtml") instanceof retrofit2.HttpException);
    }
}
