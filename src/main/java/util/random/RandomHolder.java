/*
 * The mode is fixed when the holder is built. initialValue runs once per thread on its first get,
 * giving each thread a fresh Random in mode 1 and null in any other mode.
 */
package util.random;

import java.util.Random;

/**
 * Mode 1 gives each thread its own Random; other modes start empty.
 */
public final class RandomHolder extends ThreadLocal {
    public final int mode;

    public RandomHolder(int mode) {
        this.mode = mode;
    }

    @Override
    protected final Object initialValue() {
        return this.mode == 1 ? new Random() : null;
    }
}
