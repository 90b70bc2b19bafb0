/*
 * Callback for a Google product lookup: one product item on success, or one of three failure
 * signals.
 */
package com.linecorp.abc.line_billing_in_app_purchase

import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem

interface OnGoogleProductInfoListener {
    fun onResponse(item: GoogleProductItem)

    fun onNetworkDisconnected()

    fun onUnsupportedGooglePlayStore()

    fun onFailure()
}
