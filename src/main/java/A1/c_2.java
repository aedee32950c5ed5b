package A1;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result callback of MainActivity's notification-permission launcher (mode 16). The grant is only
 * logged.
 */
public final class c_2 implements ActivityResultCallback<Boolean> {
    public final int mode;

    public c_2(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        Log.d("MainActivity", "Notification permission granted: " + granted);
    }
}
