/*
 * Draws one straight line for each entry of keyLines over a RecyclerView whose layout manager is a
 * CarouselLayoutManager. The paint starts with a fixed color and width. On each draw pass its
 * width is replaced from a dimension resource and its color is recomputed. The CarouselState held
 * in the manager's q field then picks the endpoints. The result of the manager's A0() chooses
 * between a vertical line along x = 0 and a horizontal line along y = 0.
 */
package app.carousel;

import a0.H_2;
import a0.K_2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.zalberel.webv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends H_2 {
    /**
     * One paint is shared by every line drawn, and b() changes its width and color in place
     * instead of making a new Paint for each line.
     */
    public final Paint paint = new Paint();
    public final List keyLines = Collections.unmodifiableList(new ArrayList());

    public CarouselDecoration() {
        this.paint.setStrokeWidth(5.0F);
        this.paint.setColor(-65281);
    }

    @Override
    public final void b(Canvas canvas, RecyclerView parent) {
        Paint linePaint = this.paint;
        // This replaces the constructor's width of 5 on every pass, so the resource value is the
        // width that actually reaches the canvas.
        linePaint.setStrokeWidth(parent.getResources().getDimension(R.dimen.carousel_line_width));
        for (Object key : this.keyLines) {
            // Blend magenta towards blue with a ratio of zero
            float keep = 1.0F - 0.0F;
            // With keep equal to 1, each channel reduces to the magenta channel, so the color set
            // here matches the one the constructor already set.
            float alpha = Color.alpha(-16776961) * 0.0F + Color.alpha(-65281) * keep;
            float red = Color.red(-16776961) * 0.0F + Color.red(-65281) * keep;
            float green = Color.green(-16776961) * 0.0F + Color.green(-65281) * keep;
            float blue = Color.blue(-16776961) * 0.0F + Color.blue(-65281) * keep;
            linePaint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The cast needs the parent's layout manager to be a CarouselLayoutManager, and any
            // other manager throws ClassCastException. A true A0() gives a vertical line at x = 0.
            if (((CarouselLayoutManager) parent.getLayoutManager()).A0()) {
                CarouselState startState = ((CarouselLayoutManager) parent.getLayoutManager()).q;
                int top;
                // Both switches read the same q object, so top and bottom come from one state.
                // Value 0 spans 0 to o, and any other value spans G() to o minus D(). For example,
                // o = 1000 and D() = 40 give a bottom of 960.
                switch (startState.value) {
                    case 0:
                        top = 0;
                        break;
                    default:
                        top = startState.layoutManager.G();
                        break;
                }
                CarouselState endState = ((CarouselLayoutManager) parent.getLayoutManager()).q;
                int bottom;
                switch (endState.value) {
                    case 0:
                        bottom = endState.layoutManager.o;
                        break;
                    default: {
                        K_2 manager = endState.layoutManager;
                        bottom = manager.o - manager.D();
                        break;
                    }
                }
                canvas.drawLine(0.0F, top, 0.0F, bottom, linePaint);
            } else {
                // Unlike the vertical branch, here value 0 is the case that applies the offsets:
                // start becomes E() and end becomes n minus F(). Any other value spans 0 to n.
                CarouselState startState = ((CarouselLayoutManager) parent.getLayoutManager()).q;
                int start;
                switch (startState.value) {
                    case 0:
                        start = startState.layoutManager.E();
                        break;
                    default:
                        start = 0;
                        break;
                }
                CarouselState endState = ((CarouselLayoutManager) parent.getLayoutManager()).q;
                int end;
                switch (endState.value) {
                    case 0: {
                        K_2 manager = endState.layoutManager;
                        end = manager.n - manager.F();
                        break;
                    }
                    default:
                        end = endState.layoutManager.n;
                        break;
                }
                canvas.drawLine(start, 0.0F, end, 0.0F, linePaint);
            }
        }
    }
}
