/*
 * Asks a RandomHolder, built with argument 1, for its Random on every getRandom call, and casts
 * the result to Random.
 */
package util.random;

import java.util.Random;

public final class ThreadLocalRandomSource extends BaseRandomSource {
    public final RandomHolder randomHolder;

    public ThreadLocalRandomSource() {
        this.randomHolder = new RandomHolder(1);
    }

    @Override
    public Random getRandom() {
        Object random = this.randomHolder.get();
        return (Random)random;
    }
}
