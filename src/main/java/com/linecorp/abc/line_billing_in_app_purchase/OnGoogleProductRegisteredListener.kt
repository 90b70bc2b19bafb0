/*
 * Callback for a product registration check: a boolean result, or one of three failure signals.
 */
package com.linecorp.abc.line_billing_in_app_purchase

interface OnGoogleProductRegisteredListener {
    fun onResponse(isRegistered: Boolean)

    fun onNetworkDisconnected()

    fun onUnsupportedGooglePlayStore()

    fun onFailure()
}
