/*
 * Plain holder of one card's id, number, probability and tier, compared by identity.
 */
package com.linecorp.abc.vvid_view.model

class VMBundleCardTier(
    val cardId:String,
    val number :Int,
    val probability : Float,
    val tier : Int
    )
