package A2;

import java.util.Random;

/**
 * Mode 1 gives each thread its own Random; other modes start empty.
 */
public final class c_2 extends ThreadLocal {
    public final int mode;

    public c_2(int mode) {
        this.mode = mode;
    }

    @Override
    protected final Object initialValue() {
        return this.mode == 1 ? new Random() : null;
    }
}
