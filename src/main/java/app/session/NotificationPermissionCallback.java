/*
 * Grant and denial take the same path: the Boolean is written to the debug log under the
 * MainActivity tag, and mode plays no part in that.
 */
package app.session;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result callback of MainActivity's notification-permission launcher (mode 16). The grant is only
 * logged.
 */
public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final int mode;

    public NotificationPermissionCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        Log.d("MainActivity", "Notification permission granted: " + granted);
    }
}
