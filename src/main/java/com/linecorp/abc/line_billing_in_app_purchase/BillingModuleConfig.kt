/*
 * Holds the shop name and an optional custom API base URI for the billing module, built through
 * the nested Builder, which rejects a missing or empty shop name; an unset URI becomes Uri.EMPTY.
 */
package com.linecorp.abc.line_billing_in_app_purchase

import android.net.Uri

class BillingModuleConfig {

    private val builder: Builder
    val shopName: String
    val apiBaseCustomUri: Uri

    constructor(builder: Builder) {
        this.builder = builder
        shopName = builder.shopName ?: ""
        apiBaseCustomUri = builder.apiBaseCustomUri ?: Uri.EMPTY
    }

    class Builder {
        internal var shopName: String? = null
        internal var apiBaseCustomUri: Uri? = null

        fun shopName(shopName: String): Builder {
            this.shopName = shopName
            return this
        }

        fun apiBaseCustomUri(uri: Uri): Builder {
            this.apiBaseCustomUri = uri
            return this
        }

        fun build(): BillingModuleConfig {
            // A null name gives null != false, which is true, and an empty name gives true, so
            // both throw; only a non-empty name passes.
            if (shopName?.isEmpty() != false) {
                throw IllegalArgumentException("shotName is null or empty!")
            }
            return BillingModuleConfig(this)
        }
    }

    companion object
}
