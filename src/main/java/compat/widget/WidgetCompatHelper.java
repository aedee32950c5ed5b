/*
 * Throws IllegalArgumentException naming the view's class when the context is null; the view is
 * read only for that class name.
 */
package compat.widget;

import android.content.Context;
import android.view.View;

/**
 * Checks that a compat widget was built with a context.
 */
public final class WidgetCompatHelper {
    public static void attach(View view, Context context) {
        if (context == null) {
            throw new IllegalArgumentException(view.getClass().getSimpleName() + " needs a context");
        }
    }
}
