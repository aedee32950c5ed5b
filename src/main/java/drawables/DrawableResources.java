/*
 * Delegates to Context.getDrawable, which resolves theme attributes against the context's theme
 * and throws for an unknown resource id.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables with the context's theme.
 */
public final class DrawableResources {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
