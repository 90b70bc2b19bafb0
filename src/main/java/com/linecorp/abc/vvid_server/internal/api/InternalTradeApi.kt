/*
 * Implements TradeApi by building generated GraphQL query and mutation objects and sending them to
 * the server: reads go through ServerCore.queryApollo and writes through ServerCore.mutateApollo.
 * Every method subscribes with two handlers. The success handler walks the response data with safe
 * calls and passes the wanted value to the listener's onResponse. When that path yields null, it
 * wraps response.errors() in a ResponseError and calls onError instead. The failure handler
 * forwards the thrown error to onError as a ResponseError, and no state is kept between calls.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.BidOnOtherTradeMutation
import com.linecorp.abc.vvid_server.CanBidTradeQuery
import com.linecorp.abc.vvid_server.CancelMyTradeMutation
import com.linecorp.abc.vvid_server.CheckLastTradeListSummaryMutation
import com.linecorp.abc.vvid_server.GetTradeOfCollectibleCardQuery
import com.linecorp.abc.vvid_server.GetTradeQuery
import com.linecorp.abc.vvid_server.GetTradeStateOfCollectibleCardQuery
import com.linecorp.abc.vvid_server.GetTradesByIdsQuery
import com.linecorp.abc.vvid_server.GetTradesQuery
import com.linecorp.abc.vvid_server.HasSameTradeCardQuery
import com.linecorp.abc.vvid_server.ListOnTradeMutation
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.api.TradeApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.TradeFragment
import com.linecorp.abc.vvid_server.fragment.TradeListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.ListTradeAvailability
import com.linecorp.abc.vvid_server.type.ListTradeInput
import com.linecorp.abc.vvid_server.type.TradeQueryCollectingOption
import com.linecorp.abc.vvid_server.type.TradeQueryInput

/**
 * Has no fields; every call builds its own request, and the listener is invoked only from inside
 * that request's subscription callbacks.
 */
class InternalTradeApi: TradeApi {
    override fun getTrade(tradeId: String, listener: OnApiListener<TradeFragment>) {
        val query = GetTradeQuery.builder().tradeId(tradeId).build()
        // Success needs both the trade and its tradeFragment to be non-null; a response whose data
        // lacks the trade is reported through onError with the server's error list.
        ServerCore.queryApollo(query).subscribe({ response ->
            if (response.data()?.trade()?.fragments()?.tradeFragment() != null) {
                listener.onResponse(response.data()!!.trade()!!.fragments().tradeFragment())
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun getTrades(tradeIds: List<String>, listener: OnApiListener<List<TradeFragment>>) {
        val query = GetTradesByIdsQuery.builder().ids(tradeIds).build()
        ServerCore.queryApollo(query).subscribe({ response ->
            response.data()?.tradesByIds()?.let {
                // Each element of tradesByIds is reduced to its tradeFragment; an empty list is
                // not treated as an error and reaches onResponse as an empty list.
                listener.onResponse(it.map { tradeById ->  tradeById.fragments().tradeFragment() })
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun getTrades(
        count: Int?,
        cursor: String?,
        collecting: TradeQueryCollectingOption?,
        input: TradeQueryInput?,
        listener: OnApiListener<TradeListFragment>
    ) {
        // Options are set on the builder only when supplied, so absent arguments are left out of
        // the query rather than sent as nulls.
        val query = GetTradesQuery.builder().apply {
            // The cursor is sent only together with a positive count. For example, count 0 with
            // cursor "x" sends neither, and count 20 with an empty cursor sends only the count.
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) cursor(cursor)
            }
            if (collecting != null) {
                collecting(collecting)
            }
            if (input != null) {
                input(input)
            }
        }.build()
        // The listener receives the whole page fragment, so any paging data in TradeListFragment
        // travels with it.
        ServerCore.queryApollo(query).subscribe({ response ->
            if (response.data()?.trades()?.fragments()?.tradeListFragment() != null) {
                listener.onResponse(response.data()!!.trades().fragments().tradeListFragment())
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun getTradeStateOfCollectibleCard(
        collectibleCardId: String,
        listener: OnApiListener<ListTradeAvailability>
    ) {
        val query = GetTradeStateOfCollectibleCardQuery.builder().collectibleCardId(collectibleCardId).build()
        ServerCore.queryApollo(query).subscribe({ response ->
            response.data()?.collectibleCard()?.listTradeAvailability()?.let {
                listener.onResponse(it)
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun getTradeOfCollectibleCard(collectibleCardId: String, listener: OnApiListener<TradeFragment?>) {
        val query = GetTradeOfCollectibleCardQuery.builder().collectibleCardId(collectibleCardId).build()
        ServerCore.queryApollo(query).subscribe({ response ->
            response.data()?.collectibleCard()?.let {
                // A missing card is an error, but a card that has no listed trade is a success:
                // onResponse receives null, which is why the listener type is nullable.
                listener.onResponse(it.listedTrade()?.fragments()?.tradeFragment())
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun listOnTrade(collectibleCardId: String, listingPrice: Int, listener: OnApiListener<String>) {
        // Negative prices are rejected locally with INTERNAL_ERROR before any request is made; a
        // price of 0 passes and is sent.
        if (listingPrice < 0) {
            listener.onError(ResponseError(ResponseError.ErrorCode.INTERNAL_ERROR))
            return
        }
        val input = ListTradeInput.builder().collectibleCardId(collectibleCardId)
            .listingPrice(listingPrice)
            .build()
        val query = ListOnTradeMutation.builder().input(input).build()
        // Uses the mutation path because listing changes server state; success requires the new
        // listTrade id to be present.
        ServerCore.mutateApollo(query).subscribe({ response ->
            response.data()?.trade()?.listTrade()?.id()?.let {
                listener.onResponse(response.data()!!.trade()!!.listTrade()!!.id())
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun cancelMyTrade(tradeId: String, listener: OnApiListener<String>) {
        val query = CancelMyTradeMutation.builder().tradeId(tradeId).build()
        // Success is the id returned by cancelTrade; a missing cancelTrade or id is reported with
        // the server's errors.
        ServerCore.mutateApollo(query).subscribe({ response ->
            response.data()?.trade()?.cancelTrade()?.id()?.let {
                listener.onResponse(it)
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun hasSameTradeCard(tradeId: String, listener: OnApiListener<Boolean?>) {
        val query = HasSameTradeCardQuery.builder().tradeId(tradeId).build()
        ServerCore.queryApollo(query).subscribe({ response ->
            response.data()?.trade()?.let {
                // Only a missing trade is an error; a null hasSameCard on an existing trade is
                // passed through to onResponse as null.
                listener.onResponse(it.hasSameCard())
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun canBidTrade(tradeId: String, listener: OnApiListener<Boolean?>) {
        val query = CanBidTradeQuery.builder().tradeId(tradeId).build()
        ServerCore.queryApollo(query).subscribe({ response ->
            response.data()?.trade()?.let {
                // Same as hasSameTradeCard: a null canBid on an existing trade reaches onResponse
                // as null rather than as an error.
                listener.onResponse(it.canBid())
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun bidOnOtherTrade(tradeId: String, listener: OnApiListener<String>) {
        val query = BidOnOtherTradeMutation.builder().tradeId(tradeId).build()
        // The bid succeeds only if bidTrade comes back with an id, and that id is what the
        // listener receives.
        ServerCore.mutateApollo(query).subscribe({ response ->
            response.data()?.trade()?.bidTrade()?.id()?.let {
                listener.onResponse(it)
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun checkLastSoldTradesSummary(listener: OnApiListener<CheckLastTradeListSummaryMutation.Trade>) {
        // The mutation takes no arguments, so the builder is built empty.
        val query = CheckLastTradeListSummaryMutation.builder().build()
        // Passes the generated Trade data object unchanged, leaving the caller to read the summary
        // fields from it.
        ServerCore.mutateApollo(query).subscribe({ response ->
            response.data()?.trade()?.let {
                listener.onResponse(it)
            } ?: run {
                listener.onError(ResponseError(response.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }
}
