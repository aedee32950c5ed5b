// Stand-in for AndroidX RecyclerView's item decoration (minified name a0.H_2).
package a0;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public class H_2 {
    /** Draws over the parent's content; draws nothing by default. */
    public void b(Canvas canvas, RecyclerView parent) {
    }
}
