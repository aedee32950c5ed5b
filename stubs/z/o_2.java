// Stand-in for AndroidX Core's NotificationCompat.Builder (minified name z.o_2): builds a notification on a channel.
package z;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class o_2 {
    /** Holds the small icon, set by the caller. */
    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int j;
    public PendingIntent g;
    private final Context context;
    private final String channelId;
    private boolean autoCancel;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Cuts the text to 5120 characters.
     */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification a() {
        return new Notification.Builder(context, channelId).setSmallIcon(s.icon).setContentTitle(e).setContentText(f)
                .setPriority(j).setContentIntent(g).setAutoCancel(autoCancel).build();
    }
}
