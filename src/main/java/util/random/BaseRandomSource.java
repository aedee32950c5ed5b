/*
 * Fills in both RandomSource methods from whatever java.util.Random the subclass's getRandom
 * returns on each call.
 */
package util.random;

import java.util.Random;

public abstract class BaseRandomSource extends RandomSource {
    public abstract Random getRandom();

    @Override
    public final int nextInt2() {
        return this.getRandom().nextInt();
    }

    @Override
    public final int nextIntBounded() {
        return this.getRandom().nextInt(2147418112);
    }
}
