/*
 * Pairs a value code with a carousel layout manager and derives a type from the value. For
 * example, value 0 gives type 1.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselState {
    public final int type;
    public int value;
    public CarouselLayoutManager layoutManager;

    public CarouselState(int type) {
        this.type = type;
    }

    /**
     * Value 0 returns 0 without touching layoutManager, so a state from the one-argument
     * constructor, which leaves value 0 and the manager null, is usable here. Any nonzero value
     * needs the manager set, and B0() then chooses between n and 0.
     */
    public final int getStartOffset() {
        switch (this.value) {
            case 0:
                return 0;
            default: {
                CarouselLayoutManager manager = this.layoutManager;
                return manager.B0() ? manager.n : 0;
            }
        }
    }

    public CarouselState(CarouselLayoutManager carouselLayoutManager, int value) {
        // Value 1 uses type 0, every other value uses type 1
        this(value == 1 ? 0 : 1);
        this.value = value;
        this.layoutManager = carouselLayoutManager;
    }
}
