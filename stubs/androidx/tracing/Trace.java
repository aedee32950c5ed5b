// Stand-in for AndroidX tracing: sections on the platform trace.
package androidx.tracing;

public final class Trace {
    public static boolean isEnabled() {
        return android.os.Trace.isEnabled();
    }

    public static void beginSection(String name) {
        // Names over 127 characters are passed on whole; androidx tracing truncates them, while
        // the platform throws.
        android.os.Trace.beginSection(name);
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }
}
