// Stand-in for AndroidX Startup's exception.
package androidx.startup;

public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
