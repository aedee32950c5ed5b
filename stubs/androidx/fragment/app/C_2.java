// Stand-in for AndroidX's TakePicture and GetContent activity result contracts (minified name C_2).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Mode 5 takes a picture into the given Uri and gives whether it succeeded. Mode 1 picks content
 * of the given MIME type and gives its Uri, or null when cancelled.
 */
public final class C_2 extends ActivityResultContract<Object, Object> {
    private final int mode;

    public C_2(int mode) {
        this.mode = mode;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (mode == 5) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, (Uri) input);
        }
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType((String) input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (mode == 5) {
            return resultCode == Activity.RESULT_OK;
        }
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
