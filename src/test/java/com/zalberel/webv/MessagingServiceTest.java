/*
 * Starts the messaging service with MESSAGING_EVENT intents built from extras, then reads the
 * posted notifications through the notification manager's shadow. The cancel extra is 1 to cancel
 * and 0 to show, msg_id picks the notification id, and url picks the page the content intent opens
 * in MainActivity.
 */
package com.zalberel.webv;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    ShadowNotificationManager nm = shadowOf(getApplication().getSystemService(NotificationManager.class));

    /**
     * Uses msg_id 7 by default, so shows and cancels that give no id act on the same notification.
     */
    void send(String cancel, String url) {
        send(cancel, url, "7");
    }

    void send(String cancel, String url, String id) {
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("cancel", cancel)
                .putExtra("title", "T").putExtra("body", "B").putExtra("msg_id", id);
        // A null url leaves the extra out, so the service must fall back to its default page.
        Robolectric.buildService(MyFirebaseMessagingService.class, url == null ? i : i.putExtra("url", url)).create().startCommand(0, 1);
    }

    /**
     * Checks the title and body of the notification with this id and returns the url its content
     * intent passes to MainActivity.
     */
    String url(int id) {
        Notification n = nm.getNotification(id);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", n.extras.getString(Notification.EXTRA_TEXT));
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    /** Job 13: a show posts title, body and url for msg_id, each its own; a cancel removes it. */
    @Test public void showsAndCancels() {
        shadowOf(getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        send("0", "https://collectors.example/en/x");
        send("0", "https://collectors.example/en/y", "8");
        assertEquals("https://collectors.example/en/x", url(7));
        assertEquals("https://collectors.example/en/y", url(8));
        // A cancel for id 7 removes only that notification and leaves id 8.
        send("1", null);
        assertEquals(1, nm.size());
    }

    /** Job 13: nothing shown without the permission, nor when the cancel came first; the next show opens the default site. */
    @Test public void permissionAndCancelFirst() {
        send("0", null);
        assertEquals(0, nm.size());
        shadowOf(getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // A cancel for an id not yet shown is remembered. The next show for that id is dropped,
        // and only the one after it posts.
        send("1", null);
        send("0", null);
        assertEquals(0, nm.size());
        send("0", null);
        assertEquals("https://hobbyhub.example/en", url(7));
    }
}
