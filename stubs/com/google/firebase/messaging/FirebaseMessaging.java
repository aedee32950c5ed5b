// Stand-in for Firebase Messaging's FirebaseMessaging: a per-install token kept in the app's own preferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The token is made once, stored under "token" in the "firebase_messaging" preferences, and
     * the same one returned afterwards. A failure is carried in the task.
     */
    public synchronized Task getToken() {
        try {
            SharedPreferences preferences = ActivityThread.currentApplication().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
            String token = preferences.getString("token", null);
            if (token == null) {
                // The token is a random UUID made on the device; FirebaseMessaging gets its token
                // from the FCM servers.
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).apply();
            }
            return new Task(token, null);
        } catch (RuntimeException e) {
            return new Task(null, e);
        }
    }
}
