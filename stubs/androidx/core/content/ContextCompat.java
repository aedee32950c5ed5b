// Stand-in for AndroidX Core's ContextCompat: the permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
