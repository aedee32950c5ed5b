/*
 * Calls unregisterFirebaseToken with a fixed key and client tag, for FirebaseTokenUpdater. Any
 * Exception is printed and returned instead of thrown.
 */
package app.session

import api.WebApi
import java.io.Serializable

class SubmitRequestTask(private val api: WebApi, private val argOne: String, private val argTwo: String) {

    suspend fun run(): Serializable? {
        try {
            return api.unregisterFirebaseToken("YOUR_API_KEY", argOne, argTwo, "Stampvault1.0") as Serializable?
        } catch (e: Exception) {
            e.printStackTrace()
            return e
        }
    }
}
