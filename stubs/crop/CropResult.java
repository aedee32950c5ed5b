// Stand-in for the image cropper's CropImageView.CropResult: the outcome of a crop.
package crop;

public final class CropResult {
    /** Null when the crop was written. */
    public final Exception error;

    public CropResult(Exception error) {
        this.error = error;
    }
}
