/*
 * Read once when the class loads, so every reader sees the same boxed value; any failure, such as
 * a missing class or field, yields null.
 */
package app.suppress;

/**
 * Android's SDK_INT, read by reflection so that it is null off Android.
 */
public final class SdkVersion {
    public static final Integer value = read();

    private static Integer read() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
