/*
 * Keeps no state of its own and forwards each call to RandomSource.DEFAULT_SOURCE at call time.
 */
package util.random;

import java.io.Serializable;

public final class SerializableRandomSource extends RandomSource implements Serializable {
    @Override
    public int nextInt2() {
        return RandomSource.DEFAULT_SOURCE.nextInt2();
    }

    @Override
    public int nextIntBounded() {
        return RandomSource.DEFAULT_SOURCE.nextIntBounded();
    }
}
