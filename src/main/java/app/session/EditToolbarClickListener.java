/*
 * Serves three toolbar buttons on the edit screen with one class, picking the behaviour from the
 * mode given at construction. Mode 0 performs back navigation. Mode 1 turns the crop view's image
 * by -90 degrees, and any other mode turns it by +90.
 */
package app.session;

import android.view.View;

import com.canhub.cropper.CropImageView;
import com.zalberel.webv.EditActivity;
import com.zalberel.webv.R;

import kotlin.jvm.internal.Intrinsics;

public final class EditToolbarClickListener implements View.OnClickListener {
    public final int mode;

    public EditToolbarClickListener(EditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final EditActivity activity;

    @Override
    public final void onClick(View v) {
        EditActivity activity = this.activity;
        // Any mode other than 0 or 1 takes the default branch, so an unexpected value rotates by
        // +90 instead of failing.
        switch (mode) {
            case 0:
                int i = EditActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.onBackPressed();
                break;
            case 1:
                int i1 = EditActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                CropImageView crop_image_view = (CropImageView) activity.findCachedView(R.id.crop_image_view);
                crop_image_view.rotateImage(-90);
                break;
            default:
                int i2 = EditActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                CropImageView crop_image_view2 = (CropImageView) activity.findCachedView(R.id.crop_image_view);
                crop_image_view2.rotateImage(90);
                break;
        }
    }
}
