/*
 * Tracks network availability for the billing module and asks it to restore all items when the
 * network comes back. On API 24 and above it registers a default-network callback; below that it
 * listens for the connectivity broadcast through a nested receiver. Both paths feed
 * callOnAvailable and callOnLost, which share a remembered last state so that repeated events of
 * the same kind are dropped. init must run before deInit for the registration to be undone.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.logger.Logger

import java.util.concurrent.atomic.AtomicReference

internal class BillingNetworkConnectionReceiver(private val context: Context) {
    private val TAG = BillingNetworkConnectionReceiver::class.java.simpleName

    /**
     * Last known state: null before any event, true after available, false after lost.
     */
    private val mWifiConnectionState = AtomicReference<Boolean?>()
    private var connectivityManager: ConnectivityManager? = null
    private var wifiStateForBelowNReceiver: WifiStateForBelowNReceiver? = null

    private val mNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Logger.i(TAG, "onAvailable : network = $network")
            callOnAvailable()
        }

        override fun onLost(network: Network) {
            Logger.i(TAG, "onLost : network = $network")
            callOnLost()
        }
    }

    /**
     * Picks one registration path by SDK level; deInit checks the same level, so it undoes the
     * same registration.
     */
    fun init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            connectivityManager?.registerDefaultNetworkCallback(mNetworkCallback)
        } else {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            wifiStateForBelowNReceiver = WifiStateForBelowNReceiver(this)
            wifiStateForBelowNReceiver?.let { context.registerReceiver(it, intentFilter) }
        }
    }

    fun deInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered, so a second deInit, or a deInit before init, is swallowed here.
            try {
                connectivityManager?.unregisterNetworkCallback(mNetworkCallback)
                connectivityManager = null
            } catch (ignored: IllegalArgumentException) {
            }
        } else {
            wifiStateForBelowNReceiver?.let { context.unregisterReceiver(it) }
            wifiStateForBelowNReceiver = null
        }
    }

    /**
     * Restores items only on a change to available, meaning a first event or an event after a
     * loss; two onAvailable calls in a row restore once.
     */
    protected fun callOnAvailable() {
        if (this.mWifiConnectionState.get() == null || this.mWifiConnectionState.get() as Boolean == false) {
            this.mWifiConnectionState.set(true)
            Logger.d(this.TAG, "")
            BillingModule.getInstance().restoreAllItems()
        }
    }

    /**
     * Records a loss only when the state was unknown or available; nothing else is triggered on
     * loss.
     */
    protected fun callOnLost() {
        if (this.mWifiConnectionState.get() == null || this.mWifiConnectionState.get() as Boolean != false) {
            this.mWifiConnectionState.set(false)
            Logger.d(this.TAG, "")
        }
    }

    class WifiStateForBelowNReceiver(val receiver: BillingNetworkConnectionReceiver) : BroadcastReceiver() {
        private val TAG = WifiStateForBelowNReceiver::class.java.simpleName

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null || intent.action == null) {
                Logger.w(TAG, "intent or action is null!")
                return
            }
            val action = intent.action
            if (action != null) {
                when (action) {
                    ConnectivityManager.CONNECTIVITY_ACTION -> {
                        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetwork
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // Connected or still connecting both count as available; missing network
                        // info counts as lost.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            Logger.i(TAG, "onAvailable : network = " + activeNetwork)
                            this.receiver.callOnAvailable()
                        } else {
                            Logger.i(TAG, "onLost : network = " + activeNetwork)
                            this.receiver.callOnLost()
                        }
                    }
                }
            }
        }
    }
}
