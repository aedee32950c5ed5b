/*
 * Reacts to the connectivity and airplane-mode broadcasts that MainActivity registers. When a
 * connection is present, it reloads the WebView and shows it again in place of the no-connection
 * image. It reaches the activity through the application object, so it does nothing when that
 * field is null, and it does nothing at all on a disconnect.
 */
package com.zalberel.webv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val isConnected = context?.let { isNetworkConnected(it) } ?: false
        if (isConnected && context != null) {
            val mainActivity = context.applicationContext as MyApp
           mainActivity.mainActivity?.let {
                it.findViewById<WebView>(R.id.colWebView).reload()
                it.findViewById<WebView>(R.id.colWebView).visibility = View.VISIBLE
                it.findViewById<ImageView>(R.id.noConnection).visibility = View.GONE
            }
        }
    }

}

/**
 * True when the active network is connected.
 */
fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when no network is active, and the == true comparison turns that
    // into false.
    return manager.activeNetworkInfo?.isConnected == true
}
