/*
 * Declares read operations for cards: one card, cards by id list, a paged card list for a
 * collection, a collection's card tiers, a card's pricing, and the caller's card ids in a chosen
 * sort order. Results arrive through ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.GetCardTiersQuery
import com.linecorp.abc.vvid_server.GetMyCardIdsQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_server.fragment.CardListFragment
import com.linecorp.abc.vvid_server.fragment.CardPricingFragment
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder

interface CardApi {
    fun getCard(
        cardId: String,
        listener: ServerApi.OnApiListener<CardFragment>
    )

    fun getCards(
        cardIds: List<String>,
        listener: ServerApi.OnApiListener<List<CardFragment>>
    )

    /**
     * This overload of getCards takes a collection id with optional count and cursor and returns a
     * CardListFragment. The id-list form above returns a plain list.
     */
    fun getCards(
        collectionId: String,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CardListFragment>
    )

    fun getCardTiers(
        collectionId: String,
        listener: ServerApi.OnApiListener<List<GetCardTiersQuery.CardTier>>
    )

    fun getCardPricing(
        cardId: String,
        listener: ServerApi.OnApiListener<CardPricingFragment>
    )

    fun getMyCardIds(
        sortOrder: MyPageCardSortOrder,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<GetMyCardIdsQuery.Cards>
    )
}
