package b2;

import util.random.RandomSource;
import util.random.ThreadLocalRandomSource;

/**
 * Base platform hooks: reflective addSuppressed and the default random source.
 */
public class b_2 {
    public void a(Throwable cause, Throwable exception) {
        try {
            Throwable.class.getMethod("addSuppressed", Throwable.class).invoke(cause, exception);
        } catch (Exception e) {
            // Without addSuppressed the exception is dropped.
        }
    }

    public RandomSource b() {
        return new ThreadLocalRandomSource();
    }
}
