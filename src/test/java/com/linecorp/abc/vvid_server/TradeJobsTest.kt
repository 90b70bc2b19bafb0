package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.BannerFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.CoinAmountFragment
import com.linecorp.abc.vvid_server.fragment.TradeFragment
import com.linecorp.abc.vvid_server.fragment.TradeListFragment
import com.linecorp.abc.vvid_server.type.ListTradeAvailability
import com.linecorp.abc.vvid_server.type.TradeQueryCollectingOption
import com.linecorp.abc.vvid_server.type.TradeQueryInput
import com.linecorp.abc.vvid_server.type.TradeState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Store and search, trade (list, get, list on trade, cancel, bid). */
@RunWith(RobolectricTestRunner::class)
class TradeJobsTest {
    @get:Rule val backend = StandInBackend()

    /**
     * Reads one trade by id; used to see a trade's state after a bid.
     */
    private fun trade(id: String) = call<TradeFragment> { ServerApi.trade.getTrade(id, it) }

    @Test
    fun storeAndSearch() {
        backend.guest()
        // Banners come back in this order.
        assertEquals(listOf("Sky Sounds", "Paper Cats"), call<List<BannerFragment>> { ServerApi.store.getStoreWhatsNew(it) }.map { it.title() })
        assertEquals(3, call<BrandListFragment> { ServerApi.store.getStoreAllBrands(10, "", it) }.totalCount())
        call { ServerApi.brand.followBrand("brand-sky", it) }
        assertEquals(1, call<BrandListFragment> { ServerApi.store.getStoreFollowingBrands(10, "", it) }.totalCount())
        // "cat" matches only "brand-cats"; "cloud" finds "trade-1".
        assertEquals(listOf("brand-cats"), call<BrandListFragment> { ServerApi.store.searchStoreBrands("cat", 10, "", it) }.nodes()!!.map { it.fragments().brandFragment().id() })
        assertEquals(1, call<CollectionListFragment> { ServerApi.store.searchStoreCollections("sky", 10, "", it) }.totalCount())
        assertEquals(listOf("trade-1"), call<TradeListFragment> { ServerApi.store.searchStoreTrades("cloud", 10, "", it) }.nodes()!!.map { it.fragments().tradeFragment().id() })
    }

    @Test
    fun bidOnATradeThenListAndCancelTheCard() {
        // Signs in with LINE and signs up as "Neko", which bidding requires.
        assertTrue(backend.lineUser("Neko"))
        val listed = call<TradeListFragment> { ServerApi.trade.getTrades(10, "", TradeQueryCollectingOption.NOTCOLLECTED, TradeQueryInput.builder().state("LISTED").build(), it) }
        assertEquals(listOf("trade-1"), listed.nodes()!!.map { it.fragments().tradeFragment().id() })
        assertEquals(true, call<Boolean?> { ServerApi.trade.canBidTrade("trade-1", it) })
        assertEquals(false, call<Boolean?> { ServerApi.trade.hasSameTradeCard("trade-1", it) })
        // The new user has too few coins, so the bid fails until 500 are added; it then returns
        // the trade id and the trade becomes SOLD.
        assertEquals(ErrorCode.TRADING_NOT_ENOUGH_MONEY, failure<String> { ServerApi.trade.bidOnOtherTrade("trade-1", it) })

        call<List<CoinAmountFragment>> { ServerApi.billing.adjustCoinAmountForDebug("E0001", 500, backend.myId(), it) }
        assertEquals("trade-1", call<String> { ServerApi.trade.bidOnOtherTrade("trade-1", it) })
        assertEquals(TradeState.SOLD, trade("trade-1").state())

        // "collectible-t1" can be listed, but a price of 1 is refused as too low while 80 is
        // accepted.
        assertEquals(ListTradeAvailability.AVAILABLE, call<ListTradeAvailability> { ServerApi.trade.getTradeStateOfCollectibleCard("collectible-t1", it) })
        assertEquals(ErrorCode.TRADING_PRICE_TOO_LOW, failure<String> { ServerApi.trade.listOnTrade("collectible-t1", 1, it) })
        val tradeId = call<String> { ServerApi.trade.listOnTrade("collectible-t1", 80, it) }
        assertEquals(tradeId, call<TradeFragment?> { ServerApi.trade.getTradeOfCollectibleCard("collectible-t1", it) }!!.id())
        // Listing the same card again while it is listed is refused.
        assertEquals(ErrorCode.TRADING_ALREADY_LISTED, failure<String> { ServerApi.trade.listOnTrade("collectible-t1", 80, it) })
        // Cancelling returns the trade id; both trades are read back in the order asked, sold then
        // cancelled.
        assertEquals(tradeId, call<String> { ServerApi.trade.cancelMyTrade(tradeId, it) })
        assertEquals(listOf(TradeState.SOLD, TradeState.CANCELLED), call<List<TradeFragment>> { ServerApi.trade.getTrades(listOf("trade-1", tradeId), it) }.map { it.state() })
        // No sales are counted, since the listing was cancelled, not sold.
        assertEquals(0, call { ServerApi.trade.checkLastSoldTradesSummary(it) }.checkLastListSummary()!!.soldCount())
    }

    @Test
    fun tradesThatCannotBeBid() {
        backend.guest()
        // A guest can't bid: canBidTrade is false and the bid fails with TRADING_CANNOT_BID.
        assertEquals(false, call<Boolean?> { ServerApi.trade.canBidTrade("trade-1", it) })
        assertEquals(ErrorCode.TRADING_CANNOT_BID, failure<String> { ServerApi.trade.bidOnOtherTrade("trade-1", it) })
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure<TradeFragment> { ServerApi.trade.getTrade("nope", it) })
    }
}
