/*
 * Steers the app's main WebView. It shows a progress bar while pages load. It decides which links
 * stay in the view, are dropped, or go to other apps. After each page finishes, it injects
 * scripts, copies the session cookie and schedules a delayed task. It shares state with
 * MainActivity through its cached views, pendingFlag and pendingUrl, and calls showNoNetworkState
 * for two connection errors.
 */
package app.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalberel.webv.MainActivity;
import com.zalberel.webv.R;

import java.util.Objects;
import java.util.Timer;
import java.util.regex.Pattern;

public final class MainWebViewClient extends WebViewClient {
    public static final int ZERO = 0;
    public final MainActivity activity;
    /**
     * A Timer starts its own background thread when built, so DelayedTask runs off the UI thread.
     */
    private final Timer timer = new Timer();

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ProgressBar progressBar = (ProgressBar) activity.getCachedView(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        ((ProgressBar) activity.getCachedView(R.id.progress)).setProgress(ZERO);
    }

    /**
     * Returns true on every path, so the WebView never follows a link by itself; each URL kept in
     * the view is loaded again by an explicit loadUrl call.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Needs http or https, then an optional one-letter label plus a dot, then "collectibles.",
        // then a domain ending of two or more letters and a slash.
        final Pattern externalLinkPattern = Pattern.compile("^https?://([a-z]\\.)?collectibles\\.[a-zA-Z]{2,}/");
        ProgressBar progressBar = (ProgressBar) activity.getCachedView(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        ((ProgressBar) activity.getCachedView(R.id.progress)).setProgress(10);
        if (url != null) {
            if (externalLinkPattern.matcher(url).find()) {
                //if there is a logout then clear all Manage Cookies
                if (url.equals("https://collectibles.example/logout")) {
                    view.loadUrl(url);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookies(new CookieRemovalCallback());
                    cookieManager.flush();
                }
                else {
                    Pattern removeDots = Pattern.compile("/../");
                    String strippedUrl = url;
                    // drop the two-character path segment that follows the host
                    if (removeDots.matcher(url).find()) {
                        int beginIndex = url.indexOf('/', 9);
                        strippedUrl = url.substring(0, beginIndex) + url.substring(beginIndex + 3);
                    }
                    // Returning true without loading anything drops this navigation.
                    if (Objects.equals(strippedUrl, "https://collectibles.example/integrations/facebook_picture_import"))
                        return true;
                    else if(Objects.equals(strippedUrl, "https://collectibles.example/collectors/wiki/title=Variants")) {
                        // The Variants link is loaded only when the current page did not start at
                        // the wiki Variants page.
                        if(!Objects.equals(view.getOriginalUrl(), "https://collectibles.example/wiki/index.php?title=Variants")) {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    else if (strippedUrl.contains("https://collectibles.example/collectors/collector/")) {
                        // Passing true also clears the disk cache, so collector pages are fetched
                        // fresh.
                        view.clearCache(true);
                        view.loadUrl(url);
                        return true;
                    }
                    else if (strippedUrl.contains("stamps/identify")) {
                        Intent intent = new Intent();
                        intent.addFlags(268435456);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("collectors://identify.stamp"));
                        // If no app handles the collectors scheme, the link opens in the WebView
                        // instead.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else
                            view.loadUrl(url);
                        return true;
                    }
                    // A plain if works like the else-if chain here, because each earlier branch
                    // returns.
                    if (strippedUrl.contains("banknotes/identify")) {
                        Intent intent = new Intent();
                        intent.addFlags(268435456);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("collectors://identify.banknote"));
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else
                            view.loadUrl(url);
                        return true;
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            else {
                // Links outside the collectibles pattern go to another app when one can open them,
                // and are silently dropped otherwise.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                else
                    return true;
                return true;
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.getCachedView(R.id.progress).setVisibility(View.GONE);
        // Runs only while pendingFlag is false. The client's one Timer runs the 500 ms delayed
        // task.
        if (!activity.pendingFlag)
            timer.schedule(new DelayedTask(activity), 500L);

        if (url != null) {
            Pattern handleClicks = Pattern.compile("/../");
            if (handleClicks.matcher(url).find()) {
                try {
                    // A URL with no slash after index 9 makes indexOf return -1 and substring
                    // throw; the catch keeps that from ending the callback.
                    int startIndex = url.indexOf('/', 9);
                    String newURL = url.substring(0, startIndex) + url.substring(startIndex + 3);
                    if(newURL.startsWith("https://collectibles.example/tool/translator_mode/mode") ||
                            newURL.startsWith("https://collectibles.example/tool/editor_mode/mode")) {
                        if (view != null && view.canGoBack()) {
                            // The mode URL has done its work by loading once: the view goes back
                            // to the page where it started, and loads no mode URL again.
                            view.goBack();
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (view != null) {
            // Unbinding first keeps one click handler on the share menu, since this runs after
            // every page finish. Each script assumes the page defines jQuery's $ and a User
            // object, and otherwise throws inside the page only.
            view.loadUrl("javascript:\n                        $(\".care-menu\")\n\t\t\t                .unbind('click');\n                        $(\".care-menu\")\n\t\t\t                .on('click', function() {\n\t\t\t\t                Android.sharePage();\n\t\t\t            });");
        }
        if (view != null) {
            view.loadUrl("javascript:\n                        Android.getUserLogin(User.getLogin());");
        }
        if (view != null) {
            // Removes hover handlers from .pl_list elements.
            view.loadUrl("javascript:\n                        $(\".pl_list\")\n\t\t\t                .unbind('mouseenter mouseleave');\n                        ");
        }
        if (view != null) {
            // Passes the first inbox_unread entry as an integer; parseInt yields NaN when that
            // entry is not numeric.
            view.loadUrl("javascript:Android.getUnreadCount(parseInt(User.inbox_unread[0]));");
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String curCookie = cookieManager.getCookie(url);
        if (curCookie != null) {
            // The offset 9 is the length of "cnv2sess=". For "a=1; cnv2sess=abc; b=2" the copied
            // value is "abc". The last cookie has no ";" after it and runs to the end.
            int sessionKeyIndex = curCookie.indexOf("cnv2sess=");
            if (sessionKeyIndex != -1) {
                int endIndex = curCookie.indexOf(";", sessionKeyIndex + 9);
                if (endIndex == -1)
                    endIndex = curCookie.length();
                String sessionCookie = curCookie.substring(sessionKeyIndex + 9, endIndex);
                // The session value is handed to the activity through pendingUrl, and flush
                // persists the cookie store.
                activity.pendingUrl = sessionCookie;
                cookieManager.flush();
            }
        }

        if (url != null) {
            // zoomOut returns false once the minimum zoom is reached, so the empty loop zooms the
            // cached main view fully out on image-host pages.
            if (url.contains("https://i.collectibles")) {
                WebView webView = (WebView) activity.getCachedView(R.id.colWebView);
                while(webView.zoomOut()) {
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only these two exact error descriptions switch to the no-network state; every other
        // error gets the default handling.
        if (Objects.equals(error != null ? error.getDescription() : null, "net::ERR_CONNECTION_ABORTED"))
            this.activity.showNoNetworkState();
        else if (Objects.equals(error != null ? error.getDescription() : null, "net::ERR_INTERNET_DISCONNECTED"))
            this.activity.showNoNetworkState();
        else {
            super.onReceivedError(view, request, error);
        }
    }
}
