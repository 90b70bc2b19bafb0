/*
 * Holds one product's listing details, with the price as both a display tag and an amount with
 * currency.
 */
package com.linecorp.abc.line_billing_in_app_purchase.model

data class GoogleProductItem(
    val productId: String,
    val isSubscription: Boolean,
    val title: String,
    val description: String,
    val priceTag: String,
    val priceAmount: Double,
    val priceCurrencyCode: String
)
