/*
 * The tint list and mode come from XML attributes or from text appearances through the shared read
 * step, and applyCompoundDrawablesTint pushes them onto the TextView. Neither loadFromAttributes
 * nor the setters apply anything: they only store the value, so a caller must call
 * applyCompoundDrawablesTint afterwards for a change to show. Only onSetTextAppearance applies the
 * values by itself. The getters return the stored values, so an unset mode reads as null.
 */
package compat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps a TextView's support compound-drawable tint and applies it to its compound drawables.
 */
public final class CompoundDrawablesTintHelper {
    /**
     * Both read paths use this array, so index 0 is always the tint and index 1 always the mode.
     */
    public static final int[] TINT_ATTRS = {android.R.attr.drawableTint, android.R.attr.drawableTintMode};
    public final TextView view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public CompoundDrawablesTintHelper(TextView view) {
        this.view = view;
    }

    /** Reads android:drawableTint and android:drawableTintMode. */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Nothing is applied here; the view has to call applyCompoundDrawablesTint once its
        // drawables are in place.
        read(this.view.getContext().obtainStyledAttributes(attrs, TINT_ATTRS, defStyleAttr, 0));
    }

    /** A text appearance that names a drawable tint replaces the current one. */
    public final void onSetTextAppearance(Context context, int resId) {
        // The appearance's attributes are read without the view's attribute set or default style,
        // so only values named in that resource count.
        read(context.obtainStyledAttributes(resId, TINT_ATTRS));
        applyCompoundDrawablesTint();
    }

    private void read(TypedArray a) {
        // Only attributes that are present overwrite the stored values, so a text appearance
        // without drawableTint keeps the tint that came from XML.
        if (a.hasValue(0)) {
            this.tintList = a.getColorStateList(0);
        }
        // The attribute's enum values are PorterDuff.Mode ordinals.
        if (a.hasValue(1)) {
            this.tintMode = PorterDuff.Mode.values()[a.getInt(1, 0)];
        }
        // Recycled after both reads on every path, so the array is never read afterwards.
        a.recycle();
    }

    /** An unset mode means the default SRC_IN. */
    public final void applyCompoundDrawablesTint() {
        this.view.setCompoundDrawableTintList(this.tintList);
        this.view.setCompoundDrawableTintMode(this.tintMode != null ? this.tintMode : PorterDuff.Mode.SRC_IN);
    }

    public final ColorStateList getSupportCompoundDrawablesTintList() {
        return this.tintList;
    }

    public final PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.tintMode;
    }

    public final void setSupportCompoundDrawablesTintList(ColorStateList tintList) {
        // Stores the value only; the drawables keep their old tint until
        // applyCompoundDrawablesTint runs.
        this.tintList = tintList;
    }

    public final void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
    }
}
