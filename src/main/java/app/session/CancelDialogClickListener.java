/*
 * Cancels the dialog it is attached to, whichever button index was pressed.
 */
package app.session;

import android.content.DialogInterface;

import com.zalberel.webv.MainActivity;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
