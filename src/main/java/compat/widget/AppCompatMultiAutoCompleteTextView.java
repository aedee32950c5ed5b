/*
 * A multi-token autocomplete text field that adds backward-compatible background tinting, compound
 * drawable tinting and emoji input handling to MultiAutoCompleteTextView. The constructor first
 * reads the popup background from styled attributes. It then builds three helpers, each loading
 * the same attributes and default style. The overrides forward background, drawable, text
 * appearance, key listener and input connection changes to those helpers. Several overrides
 * null-check a helper because the superclass constructor can call them before the fields are
 * assigned.
 */
package compat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.CompatUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

import drawables.DrawableResources;
import tint.TintTypedArray;

public final class AppCompatMultiAutoCompleteTextView extends MultiAutoCompleteTextView {
    /**
     * Holds a single attribute, so index 0 in the styled array is the popup background.
     */
    public static final int[] popupBackgroundAttrs = {android.R.attr.popupBackground};
    public final BackgroundTintHelper backgroundHelper;
    public final CompoundDrawablesTintHelper compoundDrawablesHelper;
    public final EmojiEditTextHelper emojiHelper;

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(prepareContext(context), attrs, 0x7f03003e);
        WidgetCompatHelper.attach(this, getContext());
        TintTypedArray styledAttributes = TintTypedArray.obtainStyledAttributes(this.getContext(), attrs, popupBackgroundAttrs, 0x7f03003e);
        // The drop-down background is replaced only when the attribute is present; otherwise the
        // superclass default stays.
        if (((TypedArray) styledAttributes.typedArray).hasValue(0)) {
            setDropDownBackgroundDrawable(styledAttributes.getDrawable(0));
        }

        // Recycled as soon as it has been read; the array must not be used after this.
        styledAttributes.recycle();
        this.backgroundHelper = new BackgroundTintHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, 0x7f03003e);
        this.compoundDrawablesHelper = new CompoundDrawablesTintHelper(this);
        this.compoundDrawablesHelper.loadFromAttributes(attrs, 0x7f03003e);
        // Applied once here because the compound drawables set during super construction ran while
        // this helper was still null.
        this.compoundDrawablesHelper.applyCompoundDrawablesTint();
        this.emojiHelper = new EmojiEditTextHelper(this);
        this.emojiHelper.loadFromAttributes(attrs, 0x7f03003e);
        KeyListener keyListener = this.getKeyListener();
        // Number key listeners are left as they are; any other listener may be swapped for the
        // emoji helper's version.
        if (!(keyListener instanceof NumberKeyListener)) {
            boolean focusable = this.isFocusable();
            boolean clickable = this.isClickable();
            boolean longClickable = this.isLongClickable();
            int inputType = this.getInputType();
            KeyListener listener = this.emojiHelper.sanitizeKeyListener(keyListener);
            // TextView.setKeyListener can reset the input type and the focusable and clickable
            // flags, so the values captured beforehand are restored. If the helper returns the
            // same listener, nothing is reset.
            if (listener != keyListener) {
                super.setKeyListener(listener);
                this.setRawInputType(inputType);
                this.setFocusable(focusable);
                this.setClickable(clickable);
                this.setLongClickable(longClickable);
            }

        }
    }

    // Runs the context check before the superclass constructor sees the context
    private static Context prepareContext(Context context) {
        CompatInitializer.init(context);
        return context;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) {
            background.applySupportBackgroundTint();
        }

        CompoundDrawablesTintHelper compoundDrawables = this.compoundDrawablesHelper;
        if (compoundDrawables != null) {
            compoundDrawables.applyCompoundDrawablesTint();
        }

    }

    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper helper = this.backgroundHelper;
        // Returns null while no helper exists, as during construction.
        return helper != null ? helper.getSupportBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper helper = this.backgroundHelper;
        return helper != null ? helper.getSupportBackgroundTintMode() : null;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        // Delegated without a null check; compoundDrawablesHelper is assigned in the constructor.
        return this.compoundDrawablesHelper.getSupportCompoundDrawablesTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.compoundDrawablesHelper.getSupportCompoundDrawablesTintMode();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo info) {
        // The superclass connection is built first and passed with this view to
        // CompatUtils.applyEditorInfoHint. The emoji helper then returns the connection that the
        // input method finally receives.
        InputConnection connection = super.onCreateInputConnection(info);
        CompatUtils.applyEditorInfoHint(info, connection, this);
        return this.emojiHelper.onCreateInputConnection(connection, info);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The helper is told after the superclass has swapped the drawable, so its state follows
        // the new background.
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper helper = this.backgroundHelper;
        if (helper != null) {
            helper.onSetBackgroundDrawable();
        }

    }

    @Override
    public void setBackgroundResource(int resId) {
        // resId is forwarded only after the superclass has applied that resource.
        super.setBackgroundResource(resId);
        BackgroundTintHelper helper = this.backgroundHelper;
        if (helper != null) {
            helper.onSetBackgroundResource(resId);
        }

    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        CompoundDrawablesTintHelper helper = this.compoundDrawablesHelper;
        if (helper != null) {
            helper.applyCompoundDrawablesTint();
        }

    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        CompoundDrawablesTintHelper helper = this.compoundDrawablesHelper;
        if (helper != null) {
            helper.applyCompoundDrawablesTint();
        }

    }

    @Override
    public void setDropDownBackgroundResource(int resId) {
        // The id is resolved through DrawableResources with this view's context rather than
        // through the superclass's own lookup.
        this.setDropDownBackgroundDrawable(DrawableResources.getDrawable(this.getContext(), resId));
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        this.emojiHelper.setEnabled(enabled);
    }

    @Override
    public void setKeyListener(KeyListener listener) {
        // Every listener set after construction goes through the sanitizer, including
        // NumberKeyListener ones, which the constructor leaves alone.
        super.setKeyListener(this.emojiHelper.sanitizeKeyListener(listener));
    }

    public void setSupportBackgroundTintList(ColorStateList tintList) {
        BackgroundTintHelper helper = this.backgroundHelper;
        if (helper != null) {
            helper.setSupportBackgroundTintList(tintList);
        }

    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        BackgroundTintHelper helper = this.backgroundHelper;
        if (helper != null) {
            helper.setSupportBackgroundTintMode(tintMode);
        }

    }

    public void setSupportCompoundDrawablesTintList(ColorStateList tintList) {
        CompoundDrawablesTintHelper helper = this.compoundDrawablesHelper;
        // Unlike the background setters, these update the helper and reapply the tint at once,
        // without a null check.
        helper.setSupportCompoundDrawablesTintList(tintList);
        helper.applyCompoundDrawablesTint();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        CompoundDrawablesTintHelper helper = this.compoundDrawablesHelper;
        helper.setSupportCompoundDrawablesTintMode(tintMode);
        helper.applyCompoundDrawablesTint();
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // The helper sees the new appearance after the superclass has applied it; the null check
        // covers calls during super construction.
        super.setTextAppearance(context, resId);
        CompoundDrawablesTintHelper helper = this.compoundDrawablesHelper;
        if (helper != null) {
            helper.onSetTextAppearance(context, resId);
        }

    }
}
