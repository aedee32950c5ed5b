/*
 * Receives results for MainActivity from two activity-result launchers and from a token task,
 * working on the activity's fileChooserCallback and sharedPreferences. Mode 1 treats the result as
 * a camera-capture Boolean, and any other mode treats it as a picked image Uri. Both hand the
 * outcome to the pending web file chooser callback and then clear it, so each request is answered
 * at most once. onTokenTaskComplete ignores mode and records the retrieved token in preferences.
 */
package app.session;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import com.zalberel.webv.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import tasks.OnResultCallback;
import tasks.Task;

public final class MainActivityResultHandler implements OnResultCallback, ActivityResultCallback {
    public final int mode;

    public MainActivityResultHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public void onActivityResult(Object result) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 1:
                Boolean success = (Boolean) result;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                Log.d("MainActivity", "Image capture launcher result: " + success);
                Intrinsics.checkNotNullExpressionValue(success, "success");
                if (success) {
                    // The Boolean result carries no location, so the image URI is parsed from the
                    // path the activity reports through getMCameraPhotoPath.
                    Uri capturedImageUri = Uri.parse(activity.getMCameraPhotoPath());
                    ValueCallback<Uri[]> fileChooserCallback = activity.fileChooserCallback;
                    if (fileChooserCallback != null) {
                        Intrinsics.checkNotNullExpressionValue(capturedImageUri, "capturedImageUri");
                        fileChooserCallback.onReceiveValue(new Uri[]{capturedImageUri});
                    }
                } else {
                    ValueCallback<Uri[]> fileChooserCallback2 = activity.fileChooserCallback;
                    if (fileChooserCallback2 != null) {
                        // Passing null on failure or cancel lets the page's chooser finish with no
                        // file selected.
                        fileChooserCallback2.onReceiveValue(null);
                    }
                }
                // Cleared after every result, success or not, so a stale callback is never
                // answered twice.
                activity.fileChooserCallback = null;
                break;
            default:
                Uri uri = (Uri) result;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                Log.d("MainActivity", "Image selection launcher result: " + uri);
                if (uri != null) {
                    ValueCallback<Uri[]> fileChooserCallback3 = activity.fileChooserCallback;
                    if (fileChooserCallback3 != null) {
                        fileChooserCallback3.onReceiveValue(new Uri[]{uri});
                    }
                } else {
                    ValueCallback<Uri[]> fileChooserCallback4 = activity.fileChooserCallback;
                    if (fileChooserCallback4 != null) {
                        fileChooserCallback4.onReceiveValue(null);
                    }
                }
                activity.fileChooserCallback = null;
                break;
        }
    }

    @Override
    public void onTokenTaskComplete(Task task) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");

        // A failed task is only logged, and preferences stay unchanged.
        if (!task.isSuccessful()) {
            Log.w("Catalog", "getInstanceId failed", task.getException());
        } else {
            String token = (String) task.getResult();
            // Only the token's length is logged, or null when there is no token.
            Log.d("Catalog", "token in activity, length: " + (token != null ? Integer.valueOf(token.length()) : null));

            SharedPreferences sharedPreferences = activity.sharedPreferences;
            // sharedPreferences must be set by the activity before the task completes; every read
            // re-checks it and throws Kotlin's uninitialized-property exception if it is still
            // null.
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            // This branch runs only when the update flag is already set. A token equal to the
            // stored one clears the flag, a different token keeps the flag set and stores itself,
            // and a null token changes nothing here.
            if (sharedPreferences.getBoolean("firebaseTokenIdUpdate", false)) {
                SharedPreferences sharedPreferences1 = activity.sharedPreferences;
                if (sharedPreferences1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                String firebaseTokenId = sharedPreferences1.getString("firebaseTokenId", null);
                if (token != null) {
                    if (token.equals(firebaseTokenId)) {
                        SharedPreferences sharedPreferences2 = activity.sharedPreferences;
                        if (sharedPreferences2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        sharedPreferences2.edit().putBoolean("firebaseTokenIdUpdate", false).apply();
                    } else {
                        SharedPreferences sharedPreferences3 = activity.sharedPreferences;
                        if (sharedPreferences3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        sharedPreferences3.edit().putBoolean("firebaseTokenIdUpdate", true).putString("firebaseTokenId", token).apply();
                    }
                }
            }

            SharedPreferences sharedPreferences4 = activity.sharedPreferences;
            if (sharedPreferences4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            // Runs on every success whatever the flag, so the stored token always ends up equal to
            // the latest result; a null token removes the key, since putString with null acts as
            // remove.
            sharedPreferences4.edit().putString("firebaseTokenId", token).apply();
        }
    }
}
