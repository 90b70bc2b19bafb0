package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.CollectionBadgeFragment
import com.linecorp.abc.vvid_server.fragment.CollectionFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionStockFragment
import com.linecorp.abc.vvid_server.type.CollectionBadgeCategory
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Collections: lists, stock, rankings, badges. */
@RunWith(RobolectricTestRunner::class)
class CollectionJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    /**
     * Takes the collection id from each node of a page; a null nodes list fails the test through
     * !!.
     */
    private fun ids(list: CollectionListFragment) = list.nodes()!!.map { it.fragments().collectionFragment().id() }

    @Test
    fun collectionLists() {
        // "collection-cats" has 16 cards in all.
        assertEquals(16, call<CollectionFragment> { ServerApi.collection.getCollection("collection-cats", it) }.cards()!!.nodes()!!.size)
        assertEquals(listOf("collection-sky"), call<List<CollectionFragment>> { ServerApi.collection.getCollections(listOf("collection-sky"), it) }.map { it.id() })
        // A page of up to 10 from an empty cursor holds all three collections, in this order.
        assertEquals(listOf("collection-sky", "collection-cats", "collection-moon"), ids(call { ServerApi.collection.getCollections(10, "", it) }))
        assertEquals(listOf("collection-sky"), ids(call { ServerApi.collection.getCollectionsByBrandId("brand-sky", 10, "", it) }))
        call { ServerApi.brand.followBrand("brand-cats", it) }
        // After following "brand-cats", only that brand's collection shows among followed
        // collections.
        assertEquals(listOf("collection-cats"), ids(call { ServerApi.collection.getFollowingCollections(10, "", it) }))
        // An unknown id fails with not-found, read through failure.
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure<CollectionFragment> { ServerApi.collection.getCollection("nope", it) })
    }

    @Test
    fun stockAndBadges() {
        val stock = call<CollectionStockFragment> { ServerApi.collection.getCollectionStock("collection-sky", it) }.stock()
        // 49 left, so it is neither out of stock nor unlimited.
        assertEquals(49L, stock.quantity())
        assertFalse(stock.isOutOfStock || stock.isUnlimited)
        assertEquals(listOf(CollectionBadgeCategory.FEATURED), call<List<CollectionBadgeFragment>> { ServerApi.collection.getCollectionBadges("collection-cats", it) }.map { it.category() })
        assertEquals(listOf("New"), call { ServerApi.collection.getCollectionBadges(listOf("collection-sky"), it) }.flatMap { it.badges()!! }.map { it.fragments().collectionBadgeFragment().text() })
    }

    @Test
    fun rankings() {
        // Holders are ordered by how many they hold, highest first: 2, then 1.
        assertEquals(listOf(2, 1), call { ServerApi.collection.getCollectionRankingHolding("collection-sky", 10, 1, it) }.holding().map { it.record().count() })
        assertEquals(listOf("Mina"), call { ServerApi.collection.getCollectionRankingCompleted("collection-sky", 10, 1, it) }.completed().map { it.record().user().profile()!!.nickname() })

        // Rolling gives this guest cards of "collection-cats", so the guest ranks first among its
        // holders and the collection shows in my page ids.
        call { ServerApi.gacha.rollGacha("collection-cats", it) }
        assertEquals(1, call { ServerApi.collection.getMyCollectionRankingInfo("collection-cats", it) }.myHolding()!!.rank())
        assertEquals(listOf("collection-cats"), call { ServerApi.collection.getMyPageCollectionIds(10, "", MyPageCollectionSortOrder.RECENTACTIVITY, it) }.nodes()!!.map { it.collection().id() })
    }
}
