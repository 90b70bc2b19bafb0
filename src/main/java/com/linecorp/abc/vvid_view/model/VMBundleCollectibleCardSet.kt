/*
 * Plain holder of a count, a card id, and a top card's id and number.
 */
package com.linecorp.abc.vvid_view.model

class VMBundleCollectibleCardSet(
    val count : Int,
    val cardID : String,
    val topCollectibleCardId : String,
    val topCollectibleCardNumber : Long
)
