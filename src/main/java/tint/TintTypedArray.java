/*
 * Callers get an instance from the static factory, read drawables by attribute index, and then
 * call recycle once; the wrapped array must not be read after that.
 */
package tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Wraps the TypedArray of a styled-attribute read.
 */
public final class TintTypedArray {
    public final TypedArray typedArray;

    public TintTypedArray(TypedArray typedArray) {
        this.typedArray = typedArray;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        // The default style resource is always 0, so only the attribute set and the defStyleAttr
        // theme attribute supply values.
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public final Drawable getDrawable(int index) {
        return this.typedArray.getDrawable(index);
    }

    public final void recycle() {
        this.typedArray.recycle();
    }
}
