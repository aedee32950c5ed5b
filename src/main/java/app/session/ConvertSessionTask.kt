/*
 * Posts a session value and up to thirteen optional multipart parts to the web API's account
 * endpoint, and returns the response as a Serializable. Failures do not propagate: any Exception
 * is logged and returned in place of the response, so callers must check whether the value is an
 * Exception.
 */
package app.session

import android.util.Log
import api.WebApi
import okhttp3.MultipartBody.Part as MultipartPart
import java.io.Serializable

internal class ConvertSessionTask(private val api: WebApi,
                                  private val session: String?,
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
    suspend fun run(): Serializable? {
        try {
            // The session is sent as "cnv2sess=" plus its value, so a null session becomes
            // "cnv2sess=null". If the response is not Serializable, the cast throws
            // ClassCastException, which the catch below returns.
            return api.postAccount("cnv2sess=$session", requestPart1, requestPart2, requestPart3, requestPart4, requestPart5, requestPart6, requestPart7, requestPart8, requestPart9, requestPart10, requestPart11, requestPart12, requestPart13) as Serializable?
        } catch (e: Exception) {
            Log.d("Stampvault", "exception: $e")
            // This works as a return value because every Throwable implements Serializable.
            return e
        }

    }
}
