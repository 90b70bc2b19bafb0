/*
 * Asks GoogleBilling on a background thread whether a Google product is registered and reports one
 * result to the caller's listener on the main thread. The inner listener stores the Boolean answer
 * or an unsupported-store mark in atomic references. Failure and network-disconnected callbacks
 * are ignored and end as onFailure.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.billing

import android.os.AsyncTask

import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductRegisteredListener

import java.util.concurrent.atomic.AtomicReference

internal class GoogleProductRegisterAsyncTask(
        private val googleBilling: GoogleBilling,
        private val googleProductId: String,
        private val isSubscription: Boolean,
        private val listener: OnGoogleProductRegisteredListener) : AsyncTask<Void, Void, String>() {

    /**
     * Null means no answer yet, so a false answer still counts as a response and is not taken for
     * a failure.
     */
    private val mResponse = AtomicReference<Boolean?>(null)
    private val mUnsupportedError = AtomicReference<BillingErrorCodeV2.PurchaseErrorCode>()

    override fun doInBackground(vararg params: Void?): String {
        googleBilling?.requestGoogleProductRegistered(googleProductId, isSubscription, object : OnGoogleProductRegisteredListener {
            override fun onResponse(isRegistered: Boolean) {
                mResponse.set(isRegistered)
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

        // getAndSet clears the answer as it reads it; a stored true or false goes to onResponse,
        // and only without one is unsupported checked before onFailure.
        mResponse.getAndSet(null)?.let { listener.onResponse(it) }
                ?: if (mUnsupportedError.getAndSet(null) != null) {
                    listener.onUnsupportedGooglePlayStore()
                } else {
                    listener.onFailure()
                }
    }
}
