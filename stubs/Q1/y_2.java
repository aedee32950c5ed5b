// Stand-in for Material's posted carousel task (minified name Q1.y_2).
package Q1;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class y_2 implements Runnable {
    public final int mode;
    public final Object target;

    public y_2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /** Mode 7 lays the target carousel out again. */
    @Override
    public void run() {
        if (this.mode == 7) {
            ((CarouselLayoutManager) this.target).requestLayout();
        }
    }
}
