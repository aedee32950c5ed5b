/*
 * Watches a view's bounds and, whenever any edge moves, posts a y_2 built with code 7 and the
 * carousel layout manager to the view's message queue. That work therefore runs later on the UI
 * thread, not inside the layout callback itself.
 */
package app.carousel;

import Q1.y_2;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager manager = this.layoutManager;
        // Bounds that are unchanged post nothing, so repeated layouts at the same size add no
        // work.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new y_2(7, manager));
        }
    }
}
