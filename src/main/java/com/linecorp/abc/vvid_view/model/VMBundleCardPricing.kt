/*
 * Plain holder of pricing numbers, which is not a data class, so instances compare by identity.
 */
package com.linecorp.abc.vvid_view.model

class VMBundleCardPricing(
    val maximum : Int,
    val minimum : Int,
    val packPrice : Int,
    val packSize :Int,
    val platformFeeRate :Double
)
