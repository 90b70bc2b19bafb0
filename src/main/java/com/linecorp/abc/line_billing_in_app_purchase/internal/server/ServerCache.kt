/*
 * Builds billing server URLs from a domain chosen by a flag kept in SharedPreferences.
 * setDomainServerUrl stores the flag, and each read of domainServerUrl loads it again, so a change
 * takes effect on the next URL built.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.server

import android.content.Context
import android.net.Uri

internal class ServerCache(private val context: Context, private val customDomainUrl: Uri) {

    companion object {
        private const val REAL_BILLING_DOMAIN_URL = "https://billing.example/"
    }

    private val GROUP_KEY = "com.linecorp.abc.line_billing_in_app_purchase_"
    private val KEY_DOMAIN_SERVER_URL = "key_domain_server_url"

    fun setDomainServerUrl(useDevServer: Boolean) {
        saveBooleanPref(context, KEY_DOMAIN_SERVER_URL, useDevServer)
    }

    /**
     * The parts are joined by plain concatenation, so the domain must end with a slash; for
     * example, a subscription with orderId A1 gives the domain followed by
     * subscription/A1/confirm.
     */
    fun getConfirmUrl(isSubscription: Boolean, orderId: String): String {
        return domainServerUrl + if (isSubscription) {
            "subscription/$orderId/confirm"
        } else {
            "purchase/$orderId/confirm"
        }
    }

    private fun saveBooleanPref(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(GROUP_KEY, 0).edit().putBoolean(key, value).apply()
    }

    private fun loadBooleanPref(context: Context, key: String): Boolean {
        // A flag that was never saved reads as false, which selects the fixed domain.
        return context.getSharedPreferences(GROUP_KEY, 0).getBoolean(key, false)
    }

    /**
     * The custom domain of the config when startModule(useCustomUri = true) saved the flag and a
     * custom URI was given; the fixed domain otherwise.
     */
    val domainServerUrl: String get() {
        return if (loadBooleanPref(context, KEY_DOMAIN_SERVER_URL) && customDomainUrl != Uri.EMPTY) customDomainUrl.toString() else REAL_BILLING_DOMAIN_URL
    }
}
