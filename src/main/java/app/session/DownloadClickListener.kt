/*
 * When a dialog button is clicked, queues a system DownloadManager download of the url into the
 * public Downloads directory under fileName. It sends the WebView's cookies for that url and the
 * given user agent, so the server sees the same session. The listener does not check which button
 * was pressed.
 */
package app.session

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager

internal class DownloadClickListener(private val url: String, private val userAgent: String,
                                    private val activity: com.zalberel.webv.MainActivity, private val fileName: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        val mgr = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))

        // The cookie is read at click time, so it includes cookies the WebView set after this
        // listener was created.
        val cookie = CookieManager.getInstance().getCookie(url)
        request.addRequestHeader("Cookie", cookie)

        request.addRequestHeader("User-Agent", userAgent)
        // The notification stays visible after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)


        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        mgr.enqueue(request)
    }
}
