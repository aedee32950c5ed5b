// Stand-in for the image cropper's CropImageView: shows an image, rotates it and writes the crop window to a Uri.
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import crop.CropResult;

import java.io.InputStream;
import java.io.OutputStream;

import listeners.OnCropImageCompleteListener;

/**
 * The crop window is the whole rotated image.
 */
public class CropImageView extends ImageView {
    private Bitmap original;
    private Bitmap rotated;
    private int rotation;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the image on a background thread and shows it on the main thread.
     */
    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> {
                    original = bitmap;
                    rotation = 0;
                    show();
                });
            } catch (Exception e) {
                Log.w("CropImageView", "Could not load " + uri, e);
            }
        }).start();
    }

    public void rotateImage(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        show();
    }

    private void show() {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        rotated = original == null ? null
                : Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        setImageBitmap(rotated);
    }

    public RectF getCropWindowRect() {
        // No crop overlay is shown and the window cannot be moved or resized, as it can in
        // CropImageView.
        return rotated == null ? null : new RectF(0, 0, rotated.getWidth(), rotated.getHeight());
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the crop window, shrunk to fit inside reqWidth x reqHeight (unless either is 0), to
     * outUri, then tells the listener. options is ignored.
     */
    public void c(Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight, int options, Uri outUri) {
        // The crop is encoded and written on the calling thread and the listener hears before c
        // returns; CropImageView does this work in a background job and reports on the main
        // thread.
        Exception error = null;
        try (OutputStream out = getContext().getContentResolver().openOutputStream(outUri)) {
            RectF window = getCropWindowRect();
            if (window == null) {
                throw new IllegalStateException("No image loaded");
            }
            Bitmap bitmap = Bitmap.createBitmap(rotated, (int) window.left, (int) window.top, (int) window.width(), (int) window.height());
            float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
            if (scale > 0 && scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            error = e;
        }
        if (listener != null) {
            listener.onCropImageComplete(this, new CropResult(error));
        }
    }
}
