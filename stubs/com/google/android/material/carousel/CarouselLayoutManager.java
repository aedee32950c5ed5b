// Stand-in for Material's CarouselLayoutManager.
package com.google.android.material.carousel;

import a0.K_2;

import android.view.View;

import app.carousel.CarouselState;

public class CarouselLayoutManager extends K_2 {
    public final CarouselState q;

    /** Orientation 0 is horizontal, 1 vertical. */
    public CarouselLayoutManager(int orientation) {
        this.q = new CarouselState(this, orientation);
    }

    public boolean A0() {
        return this.q.value == 0;
    }

    /** True when the RecyclerView is laid out right to left. */
    public boolean B0() {
        return this.recyclerView != null && this.recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
