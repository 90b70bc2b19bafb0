/*
 * Declares trade operations: paged and id-based trade lookup, listing a collectible card for
 * trade, bidding, cancelling, a summary of recently sold trades, and eligibility checks. Results
 * arrive through ServerApi.OnApiListener. Some result types are nullable, so listeners for
 * canBidTrade, hasSameTradeCard and getTradeOfCollectibleCard must handle null.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.CheckLastTradeListSummaryMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.TradeFragment
import com.linecorp.abc.vvid_server.fragment.TradeListFragment
import com.linecorp.abc.vvid_server.type.ListTradeAvailability
import com.linecorp.abc.vvid_server.type.TradeQueryCollectingOption
import com.linecorp.abc.vvid_server.type.TradeQueryInput

interface TradeApi {
    /**
     * collecting and input are both nullable filters, added on top of the nullable count and
     * cursor paging.
     */
    fun getTrades(
        count: Int?,
        cursor: String?,
        collecting: TradeQueryCollectingOption?,
        input: TradeQueryInput?,
        listener: ServerApi.OnApiListener<TradeListFragment>
    )

    fun getTrades(
        tradeIds: List<String>,
        listener: ServerApi.OnApiListener<List<TradeFragment>>
    )

    fun getTrade(tradeId: String, listener: ServerApi.OnApiListener<TradeFragment>)

    /**
     * listingPrice is an Int, and the listener receives a String result.
     */
    fun listOnTrade(collectibleCardId: String, listingPrice: Int, listener: ServerApi.OnApiListener<String>)

    fun getTradeOfCollectibleCard(collectibleCardId: String, listener: ServerApi.OnApiListener<TradeFragment?>)

    fun bidOnOtherTrade(tradeId: String, listener: ServerApi.OnApiListener<String>)

    fun cancelMyTrade(tradeId: String, listener: ServerApi.OnApiListener<String>)

    fun checkLastSoldTradesSummary(listener: ServerApi.OnApiListener<CheckLastTradeListSummaryMutation.Trade>)

    fun canBidTrade(tradeId: String, listener: ServerApi.OnApiListener<Boolean?>)

    fun hasSameTradeCard(tradeId: String, listener: ServerApi.OnApiListener<Boolean?>)

    /**
     * Returns a ListTradeAvailability value rather than the nullable Boolean used by the checks
     * above.
     */
    fun getTradeStateOfCollectibleCard(
        collectibleCardId: String,
        listener: ServerApi.OnApiListener<ListTradeAvailability>
    )
}
