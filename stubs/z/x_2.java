// Stand-in for AndroidX Core's NotificationManagerCompat (minified name z.x_2): the system NotificationManager and the side-channel handler.
package z;

import android.app.NotificationManager;
import android.content.Context;

public final class x_2 {
    public static final Object e = new Object();
    /** The side-channel handler, made on first use under the lock e. */
    public static w_2 f;
    public final NotificationManager a;

    public x_2(Context context) {
        a = context.getSystemService(NotificationManager.class);
    }
}
