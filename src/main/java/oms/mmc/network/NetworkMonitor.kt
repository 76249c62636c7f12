/*
 * Registers a broadcast receiver for connectivity changes. On each broadcast it reads the active
 * network, maps it to a NetworkState and passes that state with a connected flag to the caller's
 * lambda.
 */
package oms.mmc.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import oms.mmc.network.bean.NetworkState

/** Watches the connectivity broadcasts and tells its listener the new state and whether the device is connected. */
class NetworkMonitor(context: Context) {

    /**
     * The receiver is registered on the application context, so it is not tied to the lifetime of
     * the Context passed in.
     */
    private val appContext = context.applicationContext

    fun registerStateListener(listener: (NetworkState, Boolean) -> Unit) {
        appContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                // A missing or disconnected network is NONE before its type is checked, so the
                // flag passed on is false only for NONE.
                val state = when {
                    info == null || !info.isConnected -> NetworkState.NONE
                    info.type == ConnectivityManager.TYPE_WIFI -> NetworkState.WIFI
                    info.type == ConnectivityManager.TYPE_MOBILE -> NetworkState.MOBILE
                    else -> NetworkState.OTHER
                }
                listener(state, state != NetworkState.NONE)
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
