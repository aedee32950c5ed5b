/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the SDK
 * level is 19 or above or unknown (null), and the superclass fallback otherwise.
 */
package app.suppress;

public class SuppressingThrowableHandler extends PlatformImplementations {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Integer num = SdkVersion.value;
        if (num == null || num.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
