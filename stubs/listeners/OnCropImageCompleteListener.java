// Stand-in for the image cropper's CropImageView.OnCropImageCompleteListener: told when a crop is written.
package listeners;

import com.canhub.cropper.CropImageView;

import crop.CropResult;

public interface OnCropImageCompleteListener {
    void onCropImageComplete(CropImageView view, CropResult result);
}
