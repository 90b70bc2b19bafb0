/*
 * Immutable value holder of stock state, with out-of-stock and unlimited flags plus a quantity.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleCollectionStock(
    val isOutOfStock: Boolean,
    val isUnlimited: Boolean,
    val quantity: Long
)
