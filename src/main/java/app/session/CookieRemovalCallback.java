/*
 * Writes the result of a cookie removal to the debug log under the MainWebViewClient tag; a null
 * result is logged as the text null.
 */
package app.session;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs whether the cookies were removed at logout.
 */
public final class CookieRemovalCallback implements ValueCallback<Boolean> {
    @Override
    public void onReceiveValue(Boolean removed) {
        Log.d("MainWebViewClient", "Cookies removed: " + removed);
    }
}
