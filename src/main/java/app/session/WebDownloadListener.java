/*
 * Stores the download's URL, user agent, content disposition and MIME type on MainActivity before
 * deciding anything, so that a later step can read the same details from the activity. The code
 * then either shows the save dialog at once or waits for the write permission.
 */
package app.session;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.core.content.ContextCompat;

import com.zalberel.webv.MainActivity;

/**
 * Keeps the download's details in the activity and asks whether to save it. Below Android 10 the
 * storage permission is asked first, and the dialog follows once it is granted.
 */
public final class WebDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public WebDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        activity.downloadUrl = url;
        activity.userAgent = userAgent;
        activity.contentDisposition = contentDisposition;
        activity.mimeType = mimeType;
        // Only versions below API 29 check for the write permission; from API 29 on, the dialog
        // always opens at once.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The pending flag is set before the request goes out, so it is already set when the
            // permission result comes back.
            activity.setDownloadPending(true);
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1267);
        } else {
            // The arguments passed here are the same values that were just stored on the activity.
            activity.showDownloadDialog(url, userAgent, contentDisposition, mimeType);
        }
    }
}
