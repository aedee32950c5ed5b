/*
 * The helper owns the tint list and mode. The owning view calls loadFromAttributes once while it
 * is built, and after that the setters and background hooks each write both values back to the
 * view. Every path ends in applySupportBackgroundTint, so the view's platform tint matches the
 * stored pair. The getters return the stored values, so an unset mode reads as null even though
 * SRC_IN is what gets applied.
 */
package compat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a view's support background tint and applies it to whatever background the view has.
 */
public final class BackgroundTintHelper {
    public final View view;
    /**
     * Null means no tint, and applying it then clears any platform tint on the view.
     */
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    /** Reads android:backgroundTint and android:backgroundTintMode. */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Index 0 is backgroundTint and index 1 is backgroundTintMode, matching the reads below;
        // reordering the array would swap them.
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.backgroundTint, android.R.attr.backgroundTintMode}, defStyleAttr, 0);
        // getColorStateList gives null when the attribute is absent, so the view's tint is cleared
        // when this is applied.
        this.tintList = a.getColorStateList(0);
        // The attribute's enum values are PorterDuff.Mode ordinals.
        this.tintMode = a.hasValue(1) ? PorterDuff.Mode.values()[a.getInt(1, 0)] : null;
        a.recycle();
        // Applies at once, so a tint from XML shows without any further call.
        applySupportBackgroundTint();
    }

    /** The view keeps the tint across new backgrounds; unset mode means the default SRC_IN. */
    public final void applySupportBackgroundTint() {
        this.view.setBackgroundTintList(this.tintList);
        this.view.setBackgroundTintMode(this.tintMode != null ? this.tintMode : PorterDuff.Mode.SRC_IN);
    }

    public final ColorStateList getSupportBackgroundTintList() {
        return this.tintList;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.tintMode;
    }

    public final void setSupportBackgroundTintList(ColorStateList tintList) {
        this.tintList = tintList;
        applySupportBackgroundTint();
    }

    public final void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        applySupportBackgroundTint();
    }

    /** A new background keeps the support tint. */
    public final void onSetBackgroundDrawable() {
        // Reapplies the stored pair to the new background, so a tint set earlier survives a
        // background change.
        applySupportBackgroundTint();
    }

    public final void onSetBackgroundResource(int resId) {
        applySupportBackgroundTint();
    }
}
