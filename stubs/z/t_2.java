// Stand-in for AndroidX Core's NotificationManagerCompat.NotifyTask (minified name z.t_2): a notification waiting to be posted.
package z;

import android.app.Notification;

/**
 * Unlike AndroidX's NotifyTask, this stub carries no tag.
 */
public final class t_2 {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public t_2(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
