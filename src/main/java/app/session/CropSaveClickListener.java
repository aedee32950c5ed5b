/*
 * Starts the avatar save on the edit screen. It creates an empty JPEG temp file in the app's
 * external Pictures directory, stores it as activity.imageFile and registers an
 * AvatarUploadListener to upload it with the cookie and account fields. It then sizes the output
 * from the crop window, capping the longer side at 500, and passes that size and the file's
 * content URI to the crop view's c call. It also builds a redirect intent that returns to
 * MainActivity's profile page and hands it to the upload listener.
 */
package app.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import kotlin.collections.ArraysKt;

import com.canhub.cropper.CropImageView;
import com.zalberel.webv.EditActivity;
import com.zalberel.webv.MainActivity;
import com.zalberel.webv.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CropSaveClickListener implements View.OnClickListener {
    public final String cookie;
    public final String[] accountFields;
    public final EditActivity activity;

    public CropSaveClickListener(EditActivity activity, String cookie, String[] accountFields) {
        this.activity = activity;
        this.cookie = cookie;
        this.accountFields = accountFields;
    }

    @Override
    public final void onClick(View view) {
        try {
            int i = EditActivity.INITIAL_STATE;
            EditActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");

            String cookie = this.cookie;
            Intrinsics.checkNotNull(cookie);
            String[] accountFields = this.accountFields;
            Intrinsics.checkNotNull(accountFields);

            List accountFieldsList = ArraysKt.toList(accountFields);

            // Reopens MainActivity on the profile page
            Intent redirectIntent = new Intent(activity, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes activities stacked above an existing MainActivity
            // instead of adding a new copy on top.
            redirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            redirectIntent.putExtra("openProfilePage", true);

            // Locale.US keeps the digits ASCII whatever the device locale; createTempFile still
            // adds its own random part, so two saves in the same second get distinct names.
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // createTempFile then falls back to the default temp directory.
            final File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            final File file = File.createTempFile("JPEG_" + timeStamp + '_', ".jpg", storageDir);
            Intrinsics.checkNotNullExpressionValue(file, "createTempFile(\n        \u2026/* directory */\n        )");
            activity.imageFile = file;
            // The authority must match a FileProvider configured to cover this directory, or
            // getUriForFile throws IllegalArgumentException.
            final String tmpFileAuthority = activity.getResources().getString(R.string.file_provider);
            final File imageFile = activity.imageFile;
            if (imageFile != null) {
                final Uri tmpFileUri = FileProvider.getUriForFile(activity, tmpFileAuthority, imageFile);
                Intrinsics.checkNotNullExpressionValue(tmpFileUri, "getUriForFile(\n         \u2026provider), file\n        )");
                ((CropImageView) activity.findCachedView(R.id.crop_image_view)).setOnCropImageCompleteListener(new AvatarUploadListener(activity, accountFieldsList, redirectIntent, cookie));

                // If there is no crop window, both dimensions stay 0 and are passed on unchanged.
                float requestedWidth = 0;
                float requestedHeight;

                RectF rect1 = ((CropImageView) activity.findCachedView(R.id.crop_image_view)).getCropWindowRect();
                if (rect1 != null) {
                    requestedHeight = rect1.height();
                } else {
                    requestedHeight = 0;
                }

                RectF rect2 = ((CropImageView) activity.findCachedView(R.id.crop_image_view)).getCropWindowRect();
                if (rect2 != null) {
                    requestedWidth = rect2.width();
                }

                float max = Math.max(requestedHeight, requestedWidth);

                // Scale the crop down so its longer side is at most 500
                if (max > 500f) {
                    float ratio = 500f / max;
                    // Example: a 1000 x 751 window gives ratio 0.5 and a request of 500 x 375,
                    // since the int cast truncates 375.5; windows of 500 or less keep their size.
                    requestedWidth = (int) (requestedWidth * ratio);
                    requestedHeight = (int) (requestedHeight * ratio);
                }

                CropImageView crop_image_view = (CropImageView) activity.findCachedView(R.id.crop_image_view);
                Intrinsics.checkNotNullExpressionValue(crop_image_view, "crop_image_view");

                // Width and height go in as whole numbers with JPEG at quality 80 and the temp
                // file's content URI.
                crop_image_view.c(
                        Bitmap.CompressFormat.JPEG, 80,
                        (int) requestedWidth, (int) requestedHeight,
                        3,
                        tmpFileUri);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
        } catch (Throwable th) {
            // createTempFile's checked IOException leaves onClick unchanged and unwrapped,
            // although the method declares no checked exceptions.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
