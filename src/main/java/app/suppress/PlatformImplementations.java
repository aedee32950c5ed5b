/*
 * Default hooks, which subclasses can override.
 */
package app.suppress;

import util.random.RandomSource;
import util.random.ThreadLocalRandomSource;

/**
 * Base platform hooks: reflective addSuppressed and the default random source.
 */
public class PlatformImplementations {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            // The method is looked up by reflection on every call, so this class still loads where
            // Throwable has no addSuppressed; a failed lookup and a failed invoke both end in the
            // catch.
            Throwable.class.getMethod("addSuppressed", Throwable.class).invoke(cause, exception);
        } catch (Exception e) {
            // Without addSuppressed the exception is dropped.
        }
    }

    public RandomSource defaultPlatformRandom() {
        return new ThreadLocalRandomSource();
    }
}
