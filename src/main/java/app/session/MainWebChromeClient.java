/*
 * Binds WebView callbacks to one MainActivity. Load progress goes straight to the activity's
 * progress bar. A file chooser request parks its callback in the activity's fileChooserCallback
 * field and then waits for the answer to permission request 99.
 */
package app.session;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalberel.webv.MainActivity;
import com.zalberel.webv.R;

/**
 * Moves the progress bar with the page load and starts the file chooser: the camera and storage
 * permissions are asked first, and MainActivity offers camera and gallery once they are granted.
 */
public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((ProgressBar) activity.getCachedView(R.id.progress)).setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier request that was never answered is cancelled, so the page can ask again.
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        // The callback now belongs to the activity, which has to answer it later from its
        // permission or picker results.
        activity.fileChooserCallback = filePathCallback;
        // From Android 13 the storage permission for pictures is READ_MEDIA_IMAGES.
        String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA, storage}, 99);
        // Returning true tells the WebView that the app handles this chooser, so it shows no
        // chooser of its own and waits for the stored callback.
        return true;
    }
}
