/*
 * Looks up one Google product's info on a background thread and gives the caller's listener a
 * single outcome on the main thread. doInBackground passes GoogleBilling an inner listener that
 * stores an item or an unsupported-store mark in two atomic references, and onPostExecute reads
 * them in priority order. Failure and network-disconnected callbacks are dropped, so both reach
 * the caller as onFailure.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.billing

import android.os.AsyncTask

import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductInfoListener
import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem

import java.util.concurrent.atomic.AtomicReference

internal class GoogleProductInfoAsyncTask(
        private val googleBilling: GoogleBilling,
        private val googleProductId: String,
        private val isSubscription: Boolean,
        private val listener: OnGoogleProductInfoListener) : AsyncTask<Void, Void, String>() {

    /**
     * The billing callback writes this value and onPostExecute reads and clears it; the atomic
     * wrapper carries it between threads.
     */
    private val mResponse = AtomicReference<GoogleProductItem>()
    private val mUnsupportedError = AtomicReference<BillingErrorCodeV2.PurchaseErrorCode>()

    override fun doInBackground(vararg params: Void?): String {
        googleBilling?.requestGoogleProductInfo(googleProductId, isSubscription, object : OnGoogleProductInfoListener {
            override fun onResponse(item: GoogleProductItem) {
                mResponse.set(item)
            }

            override fun onUnsupportedGooglePlayStore() {
                mUnsupportedError.set(BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNSUPPORTED_DEVICE)
            }

            override fun onFailure() {
                // ignored
            }

            override fun onNetworkDisconnected() {
                // ignored
            }
        })
        return ""
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)

        // An item wins even when unsupported was also recorded; with neither stored, the caller
        // gets onFailure.
        if (mResponse.get() != null) {
            listener.onResponse(mResponse.getAndSet(null))
        } else if (mUnsupportedError.getAndSet(null) != null) {
            listener.onUnsupportedGooglePlayStore()
        } else {
            listener.onFailure()
        }
    }
}
