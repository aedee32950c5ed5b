/*
 * Holds one shared hook object, created once when the class loads, so every caller gets the same
 * SuppressingThrowableHandler instance.
 */
package app.suppress;

/**
 * Holds the platform hooks. Building them touches no random source, so RandomSource may read
 * this from its own static initializer.
 */
public final class Platform {
    public static final PlatformImplementations IMPLEMENTATIONS = new SuppressingThrowableHandler();
}
