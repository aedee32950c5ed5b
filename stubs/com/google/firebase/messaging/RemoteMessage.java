// Stand-in for Firebase Messaging's RemoteMessage: the message extras and its data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class RemoteMessage {
    public final Bundle f;
    /** The data map, null until the app fills it from f. */
    public ArrayMap<String, String> g;

    public RemoteMessage(Bundle f) {
        this.f = f;
    }
}
