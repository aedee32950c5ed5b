// Stand-in for AndroidX AppCompat's AppCompatActivity: an Activity with activity result launchers.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

/**
 * Each launcher gets its own request code from 0x7000 up, clear of the app's own codes. Launching
 * asks for the permission of a RequestPermission contract, and starts any other contract's intent.
 */
public class AppCompatActivity extends Activity {
    private final SparseArray<ActivityResultContract> contracts = new SparseArray<>();
    private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 0x7000;

    /**
     * Registration is accepted at any time and results go straight to the callback; AppCompat's
     * activity throws IllegalStateException when registering once started, and holds results until
     * it is started.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<? super O> callback) {
        int requestCode = nextRequestCode++;
        contracts.put(requestCode, contract);
        callbacks.put(requestCode, callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                Intent intent = contract.createIntent(AppCompatActivity.this, input);
                String[] permissions = intent.getStringArrayExtra(RequestPermission.EXTRA_PERMISSIONS);
                if (permissions != null) {
                    requestPermissions(permissions, requestCode);
                } else {
                    startActivityForResult(intent, requestCode);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultContract contract = contracts.get(requestCode);
        if (contract != null) {
            callbacks.get(requestCode).onActivityResult(contract.parseResult(resultCode, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResultContract contract = contracts.get(requestCode);
        if (contract != null) {
            Intent data = new Intent().putExtra(RequestPermission.EXTRA_GRANT_RESULTS, grantResults);
            callbacks.get(requestCode).onActivityResult(contract.parseResult(RESULT_OK, data));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
