/*
 * A fling counts only when its horizontal travel is at least MIN_DISTANCE pixels and at least as
 * large as its vertical travel; every other fling is declined.
 */
package app.session;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A horizontal fling goes back (to the right) or forward (to the left) in the WebView's history.
 */
public final class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static final int MIN_DISTANCE = 100;
    public final WebView webView;

    public WebViewGestureListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The platform may pass a null start event, and such a fling is declined.
        if (start == null) {
            return false;
        }
        float distanceX = end.getX() - start.getX();
        float distanceY = end.getY() - start.getY();
        // Mostly vertical flings scroll the page and are left alone.
        if (Math.abs(distanceX) < MIN_DISTANCE || Math.abs(distanceX) < Math.abs(distanceY)) {
            return false;
        }
        if (distanceX > 0 && webView.canGoBack()) {
            webView.goBack();
        } else if (distanceX < 0 && webView.canGoForward()) {
            webView.goForward();
        }
        // The fling is consumed even when there is no history in that direction.
        return true;
    }
}
