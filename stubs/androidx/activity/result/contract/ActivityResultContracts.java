// Stand-in for AndroidX Activity's ActivityResultContracts: the RequestPermission, TakePicture and GetContent contracts.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

public final class ActivityResultContracts {
    /**
     * The intent only carries the permission, which the activity asks for itself. The grant
     * results come back in the result intent.
     */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

        @Override
        public Intent createIntent(Context context, String input) {
            // The intent has no action, unlike the library's contract, whose intent carries
            // ACTION_REQUEST_PERMISSIONS; nor is an already granted permission answered at once
            // without a request, as the library does.
            return new Intent().putExtra(EXTRA_PERMISSIONS, new String[]{input});
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            int[] grantResults = intent == null ? null : intent.getIntArrayExtra(EXTRA_GRANT_RESULTS);
            return resultCode == Activity.RESULT_OK && grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Takes a picture into the given Uri and gives whether it succeeded.
     */
    public static final class TakePicture extends ActivityResultContract<Uri, Boolean> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input);
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK;
        }
    }

    /**
     * Picks content of the given MIME type and gives its Uri, or null when cancelled.
     */
    public static final class GetContent extends ActivityResultContract<String, Uri> {
        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input);
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        }
    }
}
