/*
 * Declares brand operations: leaderboard ranking and the caller's own rank, brand lookup by page
 * or by id list, following state, follow and unfollow, and the caller's followed brands. Most
 * methods deliver results through ServerApi.OnApiListener. getMyFollowingBrandIds is the
 * exception: it takes a plain function that receives an ArrayList of ids.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.FollowBrandMutation
import com.linecorp.abc.vvid_server.GetBrandFollowingInfoQuery
import com.linecorp.abc.vvid_server.GetBrandRankingQuery
import com.linecorp.abc.vvid_server.GetMyBrandRankQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.UnfollowBrandMutation
import com.linecorp.abc.vvid_server.fragment.BrandFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment

interface BrandApi {
    /**
     * count and rankFrom are non-null Ints, so every call must state which span of ranks to fetch.
     */
    fun getBrandLeaderBoardRanking(
        brandId: String,
        count: Int,
        rankFrom: Int,
        listener: ServerApi.OnApiListener<GetBrandRankingQuery.Ranking>
    )

    fun getMyBrandRankingInfo(
        brandId: String,
        listener: ServerApi.OnApiListener<GetMyBrandRankQuery.Ranking>
    )

    fun getBrands(count: Int, cursor: String?, listener: ServerApi.OnApiListener<BrandListFragment>)

    fun getBrands(brandIds: List<String>, listener: ServerApi.OnApiListener<List<BrandFragment>>)
    fun getBrandFollowingInfo(
        brandId: String,
        listener: ServerApi.OnApiListener<GetBrandFollowingInfoQuery.Brand>
    )

    fun followBrand(
        brandId: String,
        listener: ServerApi.OnApiListener<FollowBrandMutation.FollowBrand>
    )

    /**
     * Unlike followBrand, this bulk form reports only a single Boolean, not a result per brand.
     */
    fun followBrands(brandIds: List<String>, listener: ServerApi.OnApiListener<Boolean>)
    fun unfollowBrand(
        brandId: String,
        listener: ServerApi.OnApiListener<UnfollowBrandMutation.UnfollowBrand>
    )

    fun getMyFollowingBrands(
        count: Int,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    )

    fun getMyFollowingBrandsCount(listener: ServerApi.OnApiListener<Int>)
    fun getMyFollowingBrandIds(returnCallback: (ArrayList<String>) -> Unit)
}
