// Stand-in for AndroidX Core's NotificationManagerCompat side channel (minified name z.w_2): posts queued notifications on the main thread.
package z;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class w_2 {
    /** Message 0 posts the z.t_2 it carries as obj. */
    public final Handler b;

    public w_2(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        b = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what != 0) {
                return false;
            }
            t_2 task = (t_2) msg.obj;
            // AndroidX forwards tasks to side-channel services; this stub posts directly, tag
            // null.
            manager.notify(null, task.id, task.notification);
            return true;
        });
    }
}
