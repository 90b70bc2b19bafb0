package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.GachaFragment
import com.linecorp.abc.vvid_server.fragment.GachaListFragment
import com.linecorp.abc.vvid_server.type.GachaState
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Gacha (can roll, roll, result, history) and home feed and my page. */
@RunWith(RobolectricTestRunner::class)
class GachaJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    @Test
    fun rollAGachaAndReadItBack() {
        // A roll succeeds at once and draws three cards.
        val gacha = call<GachaFragment> { ServerApi.gacha.rollGacha("collection-cats", it) }
        assertEquals(GachaState.SUCCEEDED, gacha.state())
        assertEquals(3, gacha.result()!!.drawnCards().size)
        assertEquals(gacha.id(), call<GachaFragment> { ServerApi.gacha.getGacha(gacha.id(), it) }.id())
        assertEquals(listOf(gacha.id()), call<List<GachaFragment>> { ServerApi.gacha.getGachas(listOf(gacha.id()), it) }.map { it.id() })
        assertEquals(1, call<GachaListFragment> { ServerApi.gacha.getMyGachas(10, "", it) }.totalCount())
        assertEquals(1, call<GachaListFragment> { ServerApi.gacha.getGachas(10, "", it) }.totalCount())
    }

    @Test
    fun collectionsThatCannotBeRolled() {
        // A guest can't roll "collection-sky", which requires sign-up; "collection-tales" is not
        // on sale; an unknown id is not found.
        assertEquals(ErrorCode.COMMON_REQUIRES_SIGN_UP, failure<GachaFragment> { ServerApi.gacha.rollGacha("collection-sky", it) })
        assertEquals(ErrorCode.SALES_COLLECTION_NOT_AVAILABLE, failure<GachaFragment> { ServerApi.gacha.rollGacha("collection-tales", it) })
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure<GachaFragment> { ServerApi.gacha.rollGacha("nope", it) })
    }

    @Test
    fun homeFeedAndMyPage() {
        // The feed gives the same three ids in the same order as the collection list.
        assertEquals(listOf("collection-sky", "collection-cats", "collection-moon"), call<List<String>> { ServerApi.home.getCollectionFeed(it) })
        call { ServerApi.gacha.rollGacha("collection-cats", it) }
        val stat = call { ServerApi.myPage.getMyPageStat(it) }
        // The three drawn and the welcome card, all of "Cat Moves".
        assertEquals(listOf(1, 4, 0), listOf(stat.collectionCount(), stat.collectibleCardCount(), stat.listedTradeCount()))
        val collections = call { ServerApi.myPage.getMyPageCollections(10, "", MyPageCollectionSortOrder.BRAND, it) }
        // The one collection owned belongs to the "Paper Cats" brand.
        assertEquals("Paper Cats", collections.nodes()!!.single().brandName())
        val cards = call { ServerApi.myPage.getMyPageCollectibleCardSets(10, "", MyPageCardSortOrder.RECENTCARDACTIVITY, it) }
        // Sums the counts of every card set, which comes to the same 4 cards as the stat above.
        assertEquals(4, cards.nodes()!!.sumOf { it.collectibleCardSet().fragments().collectibleCardSetFragment().count() })
    }
}
