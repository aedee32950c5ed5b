/*
 * Runs one of two UI actions on MainActivity, chosen by mode. Mode 0 shares the web view's current
 * URL as plain text through a system chooser, and any other mode hides the progress bar.
 */
package app.session;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalberel.webv.MainActivity;
import com.zalberel.webv.R;

import kotlin.jvm.internal.Intrinsics;

public final class MainActionRunnable implements Runnable {
    public final int mode;

    public MainActionRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // WebView.getUrl can return null before any page has loaded, in which case the
                // shared text extra is null.
                String currentUrl = ((WebView) activity.getCachedView(R.id.colWebView)).getUrl();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, currentUrl);

                // Wrapping the intent in a chooser makes the user pick the target app every time,
                // titled Share URL.
                activity.startActivity(Intent.createChooser(shareIntent, "Share URL"));

                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");

                ((ProgressBar) activity.getCachedView(R.id.progress)).setVisibility(View.GONE);
                break;
        }
    }
}
