// Stand-in for Material's MaterialColors: theme colours and layering.
package com.google.android.material.color;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public final class MaterialColors {
    /** The colour of attr in the view's theme; throws when the theme lacks it. */
    public static int getColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("Theme has no colour attribute 0x" + Integer.toHexString(attr));
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /** Overlay, its alpha scaled by alpha, drawn over background (source-over). */
    public static int layer(int background, int overlay, float alpha) {
        float top = Math.round(Color.alpha(overlay) * alpha) / 255F;
        float bottom = Color.alpha(background) / 255F * (1F - top);
        float out = top + bottom;
        if (out == 0F) {
            return 0;
        }
        return Color.argb(Math.round(out * 255F),
                Math.round((Color.red(overlay) * top + Color.red(background) * bottom) / out),
                Math.round((Color.green(overlay) * top + Color.green(background) * bottom) / out),
                Math.round((Color.blue(overlay) * top + Color.blue(background) * bottom) / out));
    }
}
