/*
 * Posts the session and parts through ConvertSessionTask on the IO dispatcher, then stores the
 * result in the given intent as the "responseHtml" extra and starts it from the EditActivity.
 * ConvertSessionTask returns failures as values, so the extra may hold an Exception instead of a
 * response, and the receiving activity must tell them apart.
 */
package app.session

import android.content.Intent
import api.WebApi
import com.zalberel.webv.EditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody.Part as MultipartPart

internal class HtmlResponseLauncher(private val intent: Intent,
                                    private val activity: EditActivity,
                                    private val api: WebApi,
                                    private val session: String,
                                    private val requestPart1: MultipartPart?,
                                    private val requestPart2: MultipartPart?,
                                    private val requestPart3: MultipartPart?,
                                    private val requestPart4: MultipartPart?,
                                    private val requestPart5: MultipartPart?,
                                    private val requestPart6: MultipartPart?,
                                    private val requestPart7: MultipartPart?,
                                    private val requestPart8: MultipartPart?,
                                    private val requestPart9: MultipartPart?,
                                    private val requestPart10: MultipartPart?,
                                    private val requestPart11: MultipartPart?,
                                    private val requestPart12: MultipartPart?,
                                    private val requestPart13: MultipartPart?) {
    suspend fun run() {
        // The network call runs on IO. When withContext returns, execution resumes on the caller's
        // dispatcher, so startActivity below does not run on the IO thread.
        val responseContent = withContext(Dispatchers.IO) {
            val getContentFromWeb =
                    ConvertSessionTask(api, session, requestPart1, requestPart2, requestPart3, requestPart4, requestPart5, requestPart6, requestPart7, requestPart8, requestPart9, requestPart10, requestPart11, requestPart12, requestPart13)
            getContentFromWeb.run()
        }

        // The result is typed Serializable?, so it is stored through the Serializable overload of
        // putExtra, and a null response is stored as a null extra.
        intent.putExtra("responseHtml", responseContent)
        activity.startActivity(intent)
    }
}
