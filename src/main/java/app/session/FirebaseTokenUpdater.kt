/*
 * Runs SubmitRequestTask, the unregister call, on the IO dispatcher, then sets
 * "firebaseTokenIdUpdate" to true in the activity's preferences. Errors come back as values, not
 * exceptions, so the flag is set whatever the response.
 */
package app.session

import api.WebApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FirebaseTokenUpdater(private val activity: com.zalberel.webv.MainActivity, private val service: WebApi, private val argOne: String, private val argTwo: String) {
    suspend fun run() {
        val webResponse = withContext(Dispatchers.IO) {
            val r = SubmitRequestTask(service, argOne, argTwo)
            r.run()
        }

        activity.sharedPreferences.edit().putBoolean("firebaseTokenIdUpdate", true).apply()
    }
}
