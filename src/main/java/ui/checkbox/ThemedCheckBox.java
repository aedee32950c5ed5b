/*
 * Check box that can tint its button with colors drawn from the current Material theme.
 * setUseMaterialThemeColors turns this on or off. onAttachedToWindow reapplies it when the flag is
 * set and no button tint is present. The tint list is built once and reused.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;
import com.zalberel.webv.R;

import compat.widget.AppCompatCheckBox;

public final class ThemedCheckBox extends AppCompatCheckBox {
    // enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked
    public static final int[][] CHECK_STATES = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean materialThemeEnabled;
    /**
     * Each color is layered over colorSurface. Enabled and checked uses the activated color at
     * full strength, enabled and unchecked uses onSurface at 0.54, and both disabled states use
     * 0.38. Once cached, the list is never rebuilt, so later theme changes keep the old colors.
     */
    private final ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int[] colors = new int[4];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0F);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            this.tintList = new ColorStateList(CHECK_STATES, colors);
        }

        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already present, for example from layout attributes, is left in place.
        if (this.materialThemeEnabled && this.getButtonTintList() == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.materialThemeEnabled = useThemeColors;
        if (useThemeColors) {
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
        } else {
            this.setButtonTintList((ColorStateList)null);
        }

    }

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
