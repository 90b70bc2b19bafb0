/*
 * Carries out the card calls of CardApi by building Apollo GraphQL query objects, running them
 * through ServerCore.queryApollo and reporting results to a caller-supplied OnApiListener. Every
 * method follows one path: it builds the query from its arguments, subscribes, and walks the
 * response data with safe calls down to the needed fragment or list. When that value is present it
 * goes to onResponse. When any link is null, onError gets a ResponseError built from the
 * response's GraphQL errors, and failures reaching the subscription's error callback are passed on
 * as ResponseError. The class holds no state, so calls are independent of each other.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetCardPricingQuery
import com.linecorp.abc.vvid_server.GetCardQuery
import com.linecorp.abc.vvid_server.GetCardTiersQuery
import com.linecorp.abc.vvid_server.GetCardsByIdsQuery
import com.linecorp.abc.vvid_server.GetCardsQuery
import com.linecorp.abc.vvid_server.GetMyCardIdsQuery
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.api.CardApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_server.fragment.CardListFragment
import com.linecorp.abc.vvid_server.fragment.CardPricingFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder

internal class InternalCardApi : CardApi {
    override fun getCard(cardId: String, listener: OnApiListener<CardFragment>) {
        val query = GetCardQuery
                .builder()
                .cardId(cardId)
                .build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val fragment = response.data()?.card()?.fragments()?.cardFragment()

            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }

    override fun getCards(cardIds: List<String>, listener: OnApiListener<List<CardFragment>>) {
        val query = GetCardsByIdsQuery
                .builder()
                .ids(cardIds)
                .build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val cards = response.data()?.cardsByIds()

            if (cards != null) {
                val fragmentList = mutableListOf<CardFragment>()
                // Each returned card is unwrapped to its CardFragment in the order received. An
                // empty list still goes to onResponse, because only a null cardsByIds takes the
                // error path.
                cards.forEach { fragmentList.add(it.fragments().cardFragment()) }

                listener.onResponse(fragmentList)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }

    override fun getCards(
            collectionId: String,
            count: Int?,
            cursor: String?,
            listener: OnApiListener<CardListFragment>) {
        val builder = GetCardsQuery.builder().collectionId(collectionId)
        // A cursor is applied only together with a positive count, so with count 0 or null neither
        // is set on the builder. With count 20 and cursor "", only the count is sent.
        if (count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }
        val query = builder.build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val fragment = response.data()?.collection()?.cards()?.fragments()?.cardListFragment()

            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }

    override fun getCardTiers(collectionId: String, listener: OnApiListener<List<GetCardTiersQuery.CardTier>>) {
        val query = GetCardTiersQuery
                .builder()
                .collectionId(collectionId)
                .build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val tiers = response.data()?.collection()?.cardTiers()

            // Tiers are delivered as the generated CardTier objects rather than a fragment, and an
            // empty list counts as success.
            if (tiers != null) {
                listener.onResponse(tiers)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }

    override fun getMyCardIds(sortOrder: MyPageCardSortOrder, count: Int?, cursor: String?,
            listener: OnApiListener<GetMyCardIdsQuery.Cards>) {
        val builder = GetMyCardIdsQuery.builder()
        // This uses the same paging rule as the collection query: the cursor is sent only when a
        // positive count is set.
        if (count != null && count > 0) {
            builder.count(count)
            if (!cursor.isNullOrEmpty()) {
                builder.cursor(cursor)
            }
        }
        // The sort order is set on every call, whether or not paging arguments are present.
        builder.sortOrder(sortOrder)
        val query = builder.build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val myCards = response.data()?.me()?.myPage()?.cards()
            if (myCards != null) {
                listener.onResponse(myCards)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }

    override fun getCardPricing(cardId: String, listener: OnApiListener<CardPricingFragment>) {
        val query = GetCardPricingQuery
                .builder()
                .cardId(cardId)
                .build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val pricing = response.data()?.card()?.pricing()?.fragments()?.cardPricingFragment()

            if (pricing != null) {
                listener.onResponse(pricing)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }
}
