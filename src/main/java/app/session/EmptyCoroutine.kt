/*
 * A suspend function object that keeps every argument of one upload and, when invoked, builds an
 * HtmlResponseLauncher from them and calls its run. The intent, editor activity, API and session
 * string come first, then the thirteen optional multipart parts in order from requestPart1 to
 * requestPart13, and they reach the launcher in that same order, so swapping two constructor
 * arguments swaps them for the launcher too. Any part may be null. Nothing changes on invoke, so
 * invoking the same object twice builds two separate launchers from the same arguments.
 */
package app.session

import android.content.Intent
import api.WebApi
import com.zalberel.webv.EditActivity
import kotlinx.coroutines.CoroutineScope
import okhttp3.MultipartBody.Part as MultipartPart
import kotlin.coroutines.Continuation

/**
 * The suspend block that AvatarUploadListener launches: it runs HtmlResponseLauncher with its
 * arguments. The trailing continuation is unused; launch supplies its own.
 */
internal class EmptyCoroutine(private val intent: Intent,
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
                              private val requestPart13: MultipartPart?,
                              @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope goes unused, and the work runs inside whichever coroutine invokes this object.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Building and running the launcher is the whole body, so any exception from it propagates
        // to the invoking coroutine.
        HtmlResponseLauncher(intent, activity, api, session, requestPart1, requestPart2, requestPart3, requestPart4, requestPart5, requestPart6, requestPart7, requestPart8, requestPart9, requestPart10, requestPart11, requestPart12, requestPart13).run()
    }
}
