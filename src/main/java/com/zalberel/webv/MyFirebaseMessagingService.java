/*
 * Turns push data messages into notifications or cancellations, keyed by the numeric msg_id. A set
 * of ids kept in shared preferences pairs each show message (cancel equal to "0") with its cancel
 * message, whichever arrives first. The first of the two records the id and the second removes it.
 * A show that arrives after its cancel is therefore dropped, while a cancel that arrives after its
 * show removes the posted notification. Every change to the set is written back with apply.
 */
package com.zalberel.webv;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import z.o_2;
import z.t_2;
import z.x_2;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Mode 0 is private mode. The same file and key hold the id set across messages and
        // process restarts.
        SharedPreferences sharedPreferences = this.getSharedPreferences("ZalberelWEbVPreferences", 0);
        Set<String> notificationList = sharedPreferences.getStringSet("listOfNotificationsIds", new LinkedHashSet<>());
        if (notificationList == null) {
            notificationList = new LinkedHashSet<>();
        }
        // Work on a copy so that the stored set is really replaced when saved
        notificationList = new LinkedHashSet<>(notificationList);

        // Collect the string payload, skipping the transport keys
        if (message.g == null) {
            // The payload is built once and stored in g, so later reads of the same message reuse
            // it. Values that are not strings are dropped.
            ArrayMap<String, String> payload = new ArrayMap<>(0);
            BaseBundle extras = message.f;
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        payload.put(key, text);
                    }
                }
            }
            message.g = payload;
        }
        ArrayMap<String, String> data = message.g;
        // Any cancel value other than "0", including a missing one, takes the cancel branch at the
        // bottom.
        if (Objects.equals(data.get("cancel"), "0")) {
            String url = data.get("url");
            String body = data.get("body");
            String id = data.get("msg_id");
            String title = data.get("title");
            // An id already in the set means the matching cancel came first, so nothing is shown
            // and the id is forgotten.
            if (notificationList.contains(id)) {
                notificationList.remove(id);
                sharedPreferences.edit().putStringSet("listOfNotificationsIds", notificationList).apply();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // A missing url falls back to a fixed default address.
                if (url == null) {
                    Log.d("Hobbyhub", "adding default url to notification");
                    intent.putExtra("url", "https://hobbyhub.example/en");
                } else {
                    intent.putExtra("url", url);
                }

                // With both flags, an existing MainActivity is brought forward and activities
                // above it are cleared. If it is already on top, it receives the intent through
                // onNewIntent instead of being created again.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT | FLAG_IMMUTABLE. Android 12 and later require a mutability flag.
                // The request code follows msg_id, so each notification keeps its own url.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, Objects.hashCode(id), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                o_2 notificationBuilder = new o_2(this, this.getResources().getString(R.string.default_notification_channel_id));
                notificationBuilder.s.icon = R.drawable.ic_notification;
                notificationBuilder.e = o_2.b(title);
                notificationBuilder.f = o_2.b(body);
                notificationBuilder.j = 2;
                notificationBuilder.c(true);
                notificationBuilder.g = pendingIntent;
                x_2 notificationManagerCompat = new x_2(this);
                // Without the notification permission the method returns before the id is
                // recorded, so the set only tracks ids whose notification was posted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // msg_id must parse as an int. A null or non-numeric id throws
                // NumberFormatException here.
                int notificationId = Integer.parseInt(id);
                Notification notification = notificationBuilder.a();
                BaseBundle extras = notification.extras;
                NotificationManager notificationManager = notificationManagerCompat.a;
                // When the built notification asks for the side channel, it is queued as a t_2
                // message on the handler in x_2.f, created once under the x_2.e lock, and any
                // platform copy under the same id is cancelled. Otherwise it is posted directly
                // with a null tag.
                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                    t_2 task = new t_2(this.getPackageName(), notificationId, notification);
                    synchronized (x_2.e) {
                        if (x_2.f == null) {
                            x_2.f = new z.w_2(this.getApplicationContext());
                        }

                        x_2.f.b.obtainMessage(0, task).sendToTarget();
                    }

                    notificationManager.cancel(null, notificationId);
                } else {
                    notificationManager.notify(null, notificationId, notification);
                }

                // Recording the id lets a later cancel message find and remove this notification.
                notificationList.add(id);
                sharedPreferences.edit().putStringSet("listOfNotificationsIds", notificationList).apply();
            }
        } else {
            // An id in the set means its notification was posted, so both the id and the
            // notification are removed. Otherwise the cancel came first, and the id is recorded so
            // that the later show is skipped.
            String id = data.get("msg_id");
            if (notificationList.contains(id)) {
                notificationList.remove(id);
                sharedPreferences.edit().putStringSet("listOfNotificationsIds", notificationList).apply();
                x_2 notificationManagerCompat = new x_2(this);
                int notificationId = Integer.parseInt(id);
                // The null tag matches the one used when posting, so this removes that same
                // notification.
                notificationManagerCompat.a.cancel(null, notificationId);
            } else {
                notificationList.add(id);
                sharedPreferences.edit().putStringSet("listOfNotificationsIds", notificationList).apply();
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
    }
}
