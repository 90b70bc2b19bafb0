/*
 * Wraps a cached collectible card: the collection and card ids are copied once at construction,
 * while owner, number, ownership time, trade listing, sold state and edition are read from the
 * cached raw on each call.
 */
package com.linecorp.abc.vvid_view.model

class VMDataCollectibleCard(cardInstance: VCachable<VMRawCollectibleCard>) : VMData<VCachable<VMRawCollectibleCard>>(cardInstance) {

    val collectionId: String

    val cardId: String

    init {
        this.collectionId = cache.raw.collectionId
        this.cardId = cache.raw.cardId
    }

    fun ownerId(): String {
        return cache.raw.ownerId
    }

    fun number(): Long {
        return cache.raw.number
    }

    fun ownedSince(): Long {
        return cache.raw.ownedSince
    }

    fun isTradeListed(): Boolean {
        return cache.raw.isTradeListed
    }

    fun isCardSold(): Boolean {
        return cache.raw.isCardSold
    }

    fun edition(): Int {
        return cache.raw.edition
    }
}
