/*
 * Copies the TextView's hint into the editor info that an input method reads, but only when an
 * input connection exists and the info carries no hint yet.
 */
package android.support.v4.media.session;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

/**
 * Input-method helpers for the compat widgets.
 */
public final class CompatUtils {
    /** Gives the editor info the view's hint when it has a connection but no hint of its own. */
    public static void applyEditorInfoHint(EditorInfo info, InputConnection connection, TextView view) {
        // A hint already set is kept, and a null connection leaves the info unchanged.
        if (connection != null && info.hintText == null) {
            info.hintText = view.getHint();
        }
    }
}
