package b2;

import app.suppress.SuppressingThrowableHandler;

/**
 * Holds the platform hooks. Building them touches no random source, so RandomSource may read
 * this from its own static initializer.
 */
public final class c_2 {
    public static final b_2 a = new SuppressingThrowableHandler();
}
