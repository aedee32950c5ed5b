// Stand-in for AndroidX RecyclerView's layout manager (minified name a0.K_2).
package a0;

import androidx.recyclerview.widget.RecyclerView;

public class K_2 {
    public RecyclerView recyclerView;
    /** Width and height of the RecyclerView. */
    public int n;
    public int o;

    public int E() {
        return this.recyclerView != null ? this.recyclerView.getPaddingLeft() : 0;
    }

    public int G() {
        return this.recyclerView != null ? this.recyclerView.getPaddingTop() : 0;
    }

    public int F() {
        return this.recyclerView != null ? this.recyclerView.getPaddingRight() : 0;
    }

    public int D() {
        return this.recyclerView != null ? this.recyclerView.getPaddingBottom() : 0;
    }

    /** Asks the RecyclerView for a new layout pass. */
    public void requestLayout() {
        if (this.recyclerView != null) {
            this.recyclerView.requestLayout();
        }
    }
}
