/*
 * Declares queries over the caller's collectible cards and card sets, plus issued counts, pricing,
 * lookup by id and a same-card check. The paged queries share one shape: nullable count and
 * cursor, with a list fragment returned through ServerApi.OnApiListener. They differ only in the
 * filter they add, which is none, a card id or a collection id.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CardPricingFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardListFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetList2Fragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetListFragment
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder

interface CollectibleCardApi {
    fun getMyCollectibleCards(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectibleCardListFragment>
    )

    fun getMyCollectibleCardsByCardId(
        cardId: String,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectibleCardListFragment>
    )

    fun getMyCollectibleCardsByCollectionId(
        collectionId: String,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectibleCardListFragment>
    )

    /**
     * Only the unfiltered set query takes a sort order, and here it is non-null. It returns
     * CollectibleCardSetList2Fragment, not the CollectibleCardSetListFragment that the
     * collection-filtered form below returns.
     */
    fun getMyCollectibleCardSets(
        count: Int?,
        cursor: String?,
        sorting: MyPageCardSortOrder,
        listener: ServerApi.OnApiListener<CollectibleCardSetList2Fragment>
    )

    fun getMyCollectibleCardSetsByCollectionId(
        collectionId: String,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectibleCardSetListFragment>
    )

    /**
     * The card-id form is not paged: it takes the whole id list and returns a plain list of set
     * fragments.
     */
    fun getMyCollectibleCardSetsByCardIds(
        cardIds: List<String>,
        listener: ServerApi.OnApiListener<List<CollectibleCardSetFragment>>
    )

    fun getCollectibleCardIssuedCount(
        cardId: String,
        listener: ServerApi.OnApiListener<Long>
    )

    fun getCollectibleCardPricing(
        collectibleCardId: String,
        listener: ServerApi.OnApiListener<CardPricingFragment>
    )

    fun getCollectibleCards(
        collectibleCardIds: List<String>,
        listener: ServerApi.OnApiListener<List<CollectibleCardFragment>>
    )

    fun hasSameCard(collectibleCardId: String, listener: ServerApi.OnApiListener<Boolean>)
}
