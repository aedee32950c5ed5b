// Stand-in for Firebase Messaging's RemoteMessage (minified name Q1.w_2): the message extras and its data map.
package Q1;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class w_2 {
    public final Bundle f;
    /** The data map, null until the app fills it from f. */
    public ArrayMap<String, String> g;

    public w_2(Bundle f) {
        this.f = f;
    }
}
