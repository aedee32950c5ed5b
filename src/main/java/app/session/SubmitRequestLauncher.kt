/*
 * Runs SubmitRequestAltTask, the token registration, on the IO dispatcher and discards the result,
 * so callers cannot tell success from a returned exception.
 */
package app.session

import api.WebApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitRequestLauncher(private val service: WebApi, private val argOne: String, private val argTwo: String) {
    suspend fun run() {
        val webResponse = withContext(Dispatchers.IO) {
            val r = SubmitRequestAltTask(service, argOne, argTwo)
            r.run()
        }
    }
}
