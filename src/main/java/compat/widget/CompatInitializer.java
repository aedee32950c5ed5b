/*
 * Called with the widget's context ahead of its superclass constructor; it throws
 * IllegalArgumentException when the context is null and otherwise does nothing.
 */
package compat.widget;

import android.content.Context;

/**
 * Context check that runs before a compat widget's superclass constructor.
 */
public final class CompatInitializer {
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("A compat widget needs a context");
        }
    }
}
