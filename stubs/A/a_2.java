// Stand-in for AndroidX Core's ContextCompat (minified name A.a_2): the permission check.
package A;

import android.content.Context;
import android.os.Process;

public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
