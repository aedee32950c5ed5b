/*
 * Keeps an enabled flag for its EditText, but every hook returns its input as given:
 * sanitizeKeyListener returns the same listener and onCreateInputConnection returns the same
 * connection, whether enabled is true or false.
 */
package compat.widget;

import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.text.method.KeyListener;
import android.widget.EditText;

/**
 * Emoji handling switch for an EditText. No emoji library is bundled, so key listeners and input
 * connections pass through unchanged.
 */
public final class EmojiEditTextHelper {
    public final EditText view;
    /**
     * Starts as true, and setEnabled is its only writer in this class.
     */
    public boolean enabled = true;

    public EmojiEditTextHelper(EditText view) {
        this.view = view;
    }

    /** The app defines no emoji attributes, so nothing is read. */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final KeyListener sanitizeKeyListener(KeyListener listener) {
        return listener;
    }

    public final InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        return connection;
    }
}
