/*
 * Holds one owned card copy: collection and card ids, owner, edition, number, and trade and sale
 * flags.
 */
package com.linecorp.abc.vvid_view.model

class VMRawCollectibleCard (
    id: String,
    val collectionId: String,
    val cardId: String,
    val publishedData: Long,
    val ownerId: String,
    val ownedSince: Long,
    val edition: Int,
    val number: Long,
    val isTradeListed: Boolean,
    val isCardSold: Boolean
) : VMRaw(id)
