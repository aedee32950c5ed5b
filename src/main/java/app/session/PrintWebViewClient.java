/*
 * Once the hidden WebView finishes loading, this asks the system print service to print that
 * view's page. It passes the view's print adapter, a fixed job name and default print attributes,
 * and then tells MainActivity that printing is finished.
 */
package app.session;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalberel.webv.MainActivity;

/**
 * Prints the page of a hidden WebView once it has finished loading.
 */
public final class PrintWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final Context context;

    public PrintWebViewClient(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        String jobName = "Collectors page";
        printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
        // The flag is set as soon as print returns, and print only starts the system print flow,
        // so the job itself may still be under way.
        activity.setPrintingFinished(true);
    }
}
