/*
 * Pairs a Google order and product with a user hash, a billing order id, a currency and a price.
 */
package com.linecorp.abc.line_billing_in_app_purchase.model

data class PurchaseItem(
    val isSubscription: Boolean,
    val googleOrderId: String,
    val userHash: String,
    val googleProductId: String,
    val lineBillingOrderId: String,
    val currency: String,
    val price: Double
)
