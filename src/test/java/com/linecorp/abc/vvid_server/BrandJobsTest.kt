package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.BrandFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment
import com.linecorp.abc.vvid_server.fragment.PublisherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Brands (list, follow, ranking) and publishers. */
@RunWith(RobolectricTestRunner::class)
class BrandJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    @Test
    fun brandsArePagedAndReadById() {
        // With three brands and a page size of 2, the first page reports a total of 3 and a next
        // page. Fetching from its endCursor gives the last brand.
        val first = call<BrandListFragment> { ServerApi.brand.getBrands(2, "", it) }
        assertEquals(3, first.totalCount())
        val cursor = first.pageInfo().fragments().pageInfoFragment()
        assertTrue(cursor.hasNextPage())
        val next = call<BrandListFragment> { ServerApi.brand.getBrands(2, cursor.endCursor()!!, it) }
        assertEquals(listOf("brand-old"), next.nodes()!!.map { it.fragments().brandFragment().id() })
        // The unknown id is left out, not reported as an error.
        assertEquals("Blue Sky", call<List<BrandFragment>> { ServerApi.brand.getBrands(listOf("brand-sky", "nope"), it) }.single().localizedTitle().name())
    }

    @Test
    fun followAndUnfollow() {
        assertEquals(false, wait { done -> VVIDLogin.hasFollowedBrand(done) })
        val followed = call { ServerApi.brand.followBrand("brand-sky", it) }
        assertTrue(followed.isFollowing)
        assertEquals(2, followed.followingCount())
        // The batch follow returns true even though one id is unknown. The list below keeps the
        // follow order: brand-sky first, then brand-cats.
        assertEquals(true, call<Boolean> { ServerApi.brand.followBrands(listOf("brand-cats", "nope"), it) })
        assertEquals(arrayListOf("brand-sky", "brand-cats"), wait { done -> ServerApi.brand.getMyFollowingBrandIds(done) })
        assertEquals(true, wait { done -> VVIDLogin.hasFollowedBrand(done) })

        call { ServerApi.brand.unfollowBrand("brand-sky", it) }
        // After the unfollow, the brand reads as not followed and one followed brand is left.
        assertEquals(false, call { ServerApi.brand.getBrandFollowingInfo("brand-sky", it) }.isFollowing)
        assertEquals(1, call<Int> { ServerApi.brand.getMyFollowingBrandsCount(it) })
        // Following an unknown brand fails with this code.
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure { ServerApi.brand.followBrand("nope", it) })
    }

    @Test
    fun brandRanking() {
        // Entries are ordered by rank, and the first has completed one.
        val board = call { ServerApi.brand.getBrandLeaderBoardRanking("brand-sky", 10, 1, it) }.leaderBoard()
        assertEquals(listOf("Mina", "Taro"), board.map { it.record().user().profile()!!.nickname() })
        assertEquals(1, board[0].record().completed())
        // Passing 2 in place of 1 leaves only the second entry.
        assertEquals(listOf("Taro"), call { ServerApi.brand.getBrandLeaderBoardRanking("brand-sky", 10, 2, it) }.leaderBoard().map { it.record().user().profile()!!.nickname() })

        // A roll in collection-cats counts toward brand-cats's ranking.
        call { ServerApi.gacha.rollGacha("collection-cats", it) }
        val mine = call { ServerApi.brand.getMyBrandRankingInfo("brand-cats", it) }.myRank()!!
        // The three drawn and the welcome card.
        assertEquals(4, mine.record().holding())
    }

    @Test
    fun publishers() {
        assertEquals(listOf("Paper Cat Studio"), call<List<PublisherFragment>> { ServerApi.publisher.getPublishers(listOf("publisher-1"), it) }.map { it.name() })
    }
}
