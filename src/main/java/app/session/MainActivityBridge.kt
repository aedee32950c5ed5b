/*
 * Page scripts reach the wrapped MainActivity only through these annotated methods. Each call
 * hands UI work to the activity's UI thread, network work to coroutines launched on the activity,
 * and small values to its shared preferences. The shared state all lives on the activity: the
 * current user, the token flags in preferences, the picked image, and the pendingUrl field that
 * carries the session value on to the editor.
 */
package app.session

import android.content.Intent
import android.webkit.JavascriptInterface
import api.ApiFactory
import com.zalberel.webv.EditActivity
import com.zalberel.webv.MainActivity
import kotlinx.coroutines.launch

/**
 * The page's `Android` object: its scripts call these methods from the WebView's bridge thread.
 */
class MainActivityBridge(private val activity: MainActivity) {
    @JavascriptInterface
    fun sharePage() {
        // Views may only be touched on the UI thread, so the share action is posted there rather
        // than run on the bridge thread.
        activity.runOnUiThread(MainActionRunnable(activity, 0))
    }

    /**
     * A login registers the stored push token when a start or an earlier logout asked for it. An
     * empty login after a signed-in user unregisters that user's token.
     */
    @JavascriptInterface
    fun getUserLogin(login: String?) {
        val preferences = activity.sharedPreferences
        val token = preferences.getString("firebaseTokenId", null)
        // Any failure while reading the current user counts as having no previous user.
        val previousUser = runCatching { activity.user }.getOrDefault("")
        // A null login is stored as empty, so the next call sees no previous user.
        activity.user = login ?: ""
        if (!login.isNullOrEmpty()) {
            if (token != null && (preferences.getBoolean("forceUpdate", false) ||
                        preferences.getBoolean("firebaseTokenIdUpdate", false))) {
                // Both flags are cleared before the request is launched, so a later login does not
                // register the token again, even if this request fails.
                preferences.edit().putBoolean("forceUpdate", false)
                    .putBoolean("firebaseTokenIdUpdate", false).apply()
                activity.launch { SubmitRequestLauncher(ApiFactory.createApi(), login, token).run() }
            }
        } else if (previousUser.isNotEmpty() && token != null) {
            activity.launch { FirebaseTokenUpdater(activity, ApiFactory.createApi(), previousUser, token).run() }
        }
    }

    @JavascriptInterface
    fun getUnreadCount(count: Int) {
        // Written with apply, so it reaches disk asynchronously; the last count the page reports
        // wins.
        activity.sharedPreferences.edit().putInt("unreadCounter", count).apply()
    }

    /**
     * The account page's fields come back here after an image was picked, and open the editor.
     */
    @JavascriptInterface
    fun getAccountDetails(fields: Array<String>?) {
        val intent = Intent(activity, EditActivity::class.java)
        intent.putExtra("imageUri", activity.selectedImageUri.toString())
        // The editor reads this extra as its session cookie. Here it carries whatever pendingUrl
        // holds, which MainWebViewClientTest shows to be the cnv2sess cookie value.
        intent.putExtra("sessionCookie", activity.pendingUrl)
        intent.putExtra("accountDetails", fields)
        activity.startActivity(intent)
    }
}
