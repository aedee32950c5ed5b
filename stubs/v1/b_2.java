// Stand-in for AndroidX tracing (minified name v1.b_2).
package v1;

import android.os.Trace;

public final class b_2 {
    public static boolean B() {
        return Trace.isEnabled();
    }

    public static void e(String name) {
        Trace.beginSection(name);
    }
}
