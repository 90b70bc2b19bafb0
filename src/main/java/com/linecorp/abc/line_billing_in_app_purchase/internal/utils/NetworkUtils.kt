/*
 * Reports whether the device has a usable network. From API 23 it checks the active network's
 * transports, and below that it uses the legacy network info. Without the network-state permission
 * it answers true.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.linecorp.abc.logger.Logger

object NetworkUtils {

    private val TAG = NetworkUtils::class.java.simpleName

    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // From API 23, only an active network with Wi-Fi, cellular, Ethernet or VPN transport
            // counts. Any other transport, or missing capabilities, yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.activeNetwork?.let { network ->
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    return networkCapabilities?.let {
                        when {
                            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                            it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                            else -> false
                        }
                    } ?: false
                }
            } else {
                // On older versions, a connection that is still being set up already counts as
                // available.
                connectivityManager.activeNetworkInfo?.let { activeNetworkInfo ->
                    return activeNetworkInfo.isConnectedOrConnecting
                }
            }

            // Reached when neither path finds an active network.
            return false
        } catch (t: SecurityException) {
            // Without the permission the state can't be checked, so assume the network is available
            Logger.d(TAG, "No android.permission.ACCESS_NETWORK_STATE permission found in AndroidManifest.xml")
            return true
        }
    }
}
