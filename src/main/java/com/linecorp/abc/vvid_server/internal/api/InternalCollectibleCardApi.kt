/*
 * Fetches collectible-card data through GraphQL queries sent with ServerCore.queryApollo and
 * delivers each outcome to an OnApiListener callback. Each public method builds a query from its
 * arguments and subscribes to the result. On success it walks a chain of nullable response fields
 * down to one fragment or value, and if any link in that chain is null it reports a ResponseError
 * built from the response's errors instead. Subscription failures go to onError as a
 * ResponseError. hasSameCard chains two lookups, resolving a collectible card to its card id
 * before querying the user's card sets, and the class keeps no state between calls.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetCollectibleCardIssuedCountQuery
import com.linecorp.abc.vvid_server.GetCollectibleCardPricingQuery
import com.linecorp.abc.vvid_server.GetCollectibleCardQuery
import com.linecorp.abc.vvid_server.GetCollectibleCardsQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardSetsByCardIdsQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardSetsByCollectionIdQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardSetsQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCardIdQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardsInCollectionIdQuery
import com.linecorp.abc.vvid_server.GetMyCollectibleCardsQuery
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.api.CollectibleCardApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.CardPricingFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardListFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetFragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetList2Fragment
import com.linecorp.abc.vvid_server.fragment.CollectibleCardSetListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder

class InternalCollectibleCardApi : CollectibleCardApi {
    override fun getCollectibleCards(collectibleCardIds: List<String>, listener: OnApiListener<List<CollectibleCardFragment>>) {
        val query = GetCollectibleCardsQuery.builder()
                .ids(collectibleCardIds)
                .build()

        // The first lambda handles a received response and the second handles a failure of the
        // request itself.
        ServerCore.queryApollo(query)
                .subscribe({
                    val list = mutableListOf<CollectibleCardFragment>()
                    // Only a null list leads to onError; an empty id list that yields an empty
                    // result still reaches onResponse with an empty list.
                    it.data()?.collectibleCardsByIds()?.let {
                        for (data in it) {
                            // Each entry is reduced to its card fragment, so the returned list
                            // keeps the server's order.
                            val item = data.fragments().collectibleCardFragment()
                            list.add(item)
                        }
                        listener.onResponse(list)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getMyCollectibleCards(count: Int?, cursor: String?, listener: OnApiListener<CollectibleCardListFragment>) {
        val builder = GetMyCollectibleCardsQuery.builder()
        // Paging arguments are sent only for a positive count, and the cursor only alongside it.
        // For example, count 0 with cursor "x" sends neither, and count 10 with an empty cursor
        // sends only the count.
        if(count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }

        val query = builder.build()

        ServerCore.queryApollo(query)
                .subscribe({
                    // If any field from me down to the list fragment is null, no data is delivered
                    // and onError receives the response's errors.
                    it.data()?.me()?.collectibleCards()?.fragments()?.collectibleCardListFragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    /**
     * Get a list of collectible-card owned by current user.
     */
    override fun getMyCollectibleCardsByCardId(
            cardId: String,
            count: Int?,
            cursor: String?,
            listener: OnApiListener<CollectibleCardListFragment>) {
        // The card id is always set; count and cursor follow the same positive-count rule as
        // getMyCollectibleCards.
        val builder = GetMyCollectibleCardsInCardIdQuery.builder()
                .cardId(cardId)

        if(count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }

        val query = builder.build()

        ServerCore.queryApollo(query)
                .subscribe({
                    it.data()?.me()?.collectibleCards()?.fragments()?.collectibleCardListFragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getMyCollectibleCardsByCollectionId(
            collectionId: String,
            count: Int?,
            cursor: String?,
            listener: OnApiListener<CollectibleCardListFragment>) {
        // The collection id is always set; paging arguments are added only when count is positive.
        val builder = GetMyCollectibleCardsInCollectionIdQuery.builder()
                .collectionId(collectionId)

        if(count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }

        val query = builder.build()

        ServerCore.queryApollo(query)
                .subscribe({
                    it.data()?.me()?.collectibleCards()?.fragments()?.collectibleCardListFragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getCollectibleCardIssuedCount(
            cardId: String,
            listener: OnApiListener<Long>) {
        // The card id goes in as the id of a card query, and the card's drawnCount is returned as
        // the issued count.
        val builder = GetCollectibleCardIssuedCountQuery.builder().id(cardId)

        ServerCore.queryApollo(builder.build())
                .subscribe({
                    it.data()?.card()?.drawnCount()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    /**
     * Get the price of a collectible-card
     */
    override fun getCollectibleCardPricing(
        collectibleCardId: String,
        listener: OnApiListener<CardPricingFragment>) {
        // Reads pricing from the collectible card, so a card without pricing is reported through
        // onError rather than as an empty result.
        ServerCore.queryApollo(GetCollectibleCardPricingQuery.builder().collectibleCardId(collectibleCardId).build())
                .subscribe({
                    it.data()?.collectibleCard()?.pricing()?.fragments()?.cardPricingFragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getMyCollectibleCardSets(
            count: Int?,
            cursor: String?,
            sorting: MyPageCardSortOrder,
            listener: OnApiListener<CollectibleCardSetList2Fragment>) {
        val builder = GetMyCollectibleCardSetsQuery.builder()
        if(count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }
        // Sorting is set whether or not paging arguments were added.
        builder.sorting(sorting)

        val query = builder.build()

        ServerCore.queryApollo(query)
                .subscribe({
                    // The result comes from the me, myPage, cards path, unlike the other card-set
                    // queries, which read me.collectibleCardSets.
                    it.data()?.me()?.myPage()?.cards()?.fragments()?.collectibleCardSetList2Fragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getMyCollectibleCardSetsByCollectionId(
            collectionId: String,
            count: Int?,
            cursor: String?,
            listener: OnApiListener<CollectibleCardSetListFragment>) {
        // The collection id is always set; count and cursor are added only when count is positive.
        val builder = GetMyCollectibleCardSetsByCollectionIdQuery.builder()
                .collectionId(collectionId)

        if(count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }

        val query = builder.build()

        ServerCore.queryApollo(query)
                .subscribe({
                    // A null at any step from me to the set-list fragment is reported through
                    // onError.
                    it.data()?.me()?.collectibleCardSets()?.fragments()?.collectibleCardSetListFragment()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    override fun getMyCollectibleCardSetsByCardIds(cardIds: List<String>, listener: OnApiListener<List<CollectibleCardSetFragment>>) {
        val query = GetMyCollectibleCardSetsByCardIdsQuery.builder()
                .cardIds(cardIds)
                .build()

        ServerCore.queryApollo(query)
                .subscribe({
                    it.data()?.me()?.collectibleCardSetsByCardIds()?.let {
                        // Each returned set is reduced to its fragment, keeping the server's
                        // order.
                        val list = it.map { it.fragments().collectibleCardSetFragment() }
                        listener.onResponse(list)
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }

    /**
     * Reports whether the current user holds any card set for the same card as the given
     * collectible card. The collectible card is first resolved to its card id, and that id is then
     * used in a card-set lookup.
     */
    override fun hasSameCard(collectibleCardId: String, listener: OnApiListener<Boolean>) {
        // The second query can only start once this lookup has delivered the card id, so the two
        // requests always run in sequence.
        getCollectibleCard(collectibleCardId, object : OnApiListener<String> {
            override fun onResponse(data: String) {
                // The card-set query takes a list of ids, so the single card id is wrapped in a
                // one-element list.
                val list = mutableListOf<String>()
                list.add(data)

                getMyCollectibleCardSetsByCardIds(list, object : OnApiListener<List<CollectibleCardSetFragment>> {
                    override fun onResponse(data: List<CollectibleCardSetFragment>) {
                        // A non-empty result means the user holds at least one set for that card.
                        // For example, one returned set gives true and an empty list gives false.
                        listener.onResponse(data.isNotEmpty())
                    }

                    override fun onError(t: ResponseError) {
                        listener.onError(t)
                    }
                })
            }

            // A failed first lookup ends the chain here, so the card-set query is never sent.
            override fun onError(t: ResponseError) {
                listener.onError(t)
            }
        })
    }

    /**
     * Only the card id inside the collectible card's fragment is delivered, because hasSameCard
     * needs nothing else from the response.
     */
    private fun getCollectibleCard(collectibleCardId: String, listener: OnApiListener<String>) {
        val query = GetCollectibleCardQuery.builder()
                .id(collectibleCardId)
                .build()

        ServerCore.queryApollo(query)
                .subscribe({
                    it.data()?.collectibleCard()?.let {
                        listener.onResponse(it.fragments().collectibleCardFragment().cardId())
                    } ?: listener.onError(ResponseError(it.errors()))
                }, {
                    listener.onError(it as ResponseError)
                })
    }
}
