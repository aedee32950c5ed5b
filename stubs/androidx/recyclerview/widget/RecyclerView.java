// Stand-in for AndroidX RecyclerView: a ViewGroup with a layout manager and item decorations.
package androidx.recyclerview.widget;

import a0.H_2;
import a0.K_2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public final ArrayList<H_2> decorations = new ArrayList<>();
    public K_2 layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public K_2 getLayoutManager() {
        return this.layoutManager;
    }

    /** Attaches the manager and gives it this view's current size. */
    public void setLayoutManager(K_2 layout) {
        this.layoutManager = layout;
        layout.recyclerView = this;
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        requestLayout();
    }

    public void addItemDecoration(H_2 decoration) {
        this.decorations.add(decoration);
        invalidate();
    }

    /** Keeps the manager's width and height current. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No children are measured or placed here, unlike RecyclerView, whose layout positions its
        // items through the layout manager.
        if (this.layoutManager != null) {
            this.layoutManager.n = getWidth();
            this.layoutManager.o = getHeight();
        }
    }

    /** Runs on every draw, even when the view skips onDraw, and draws the decorations on top. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (H_2 decoration : this.decorations) {
            decoration.b(canvas, this);
        }
    }
}
