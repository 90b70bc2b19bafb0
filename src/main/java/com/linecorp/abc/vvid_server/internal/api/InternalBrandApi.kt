/*
 * Implements BrandApi by building generated brand queries and mutations, sending them through
 * ServerCore, and turning each result into one listener callback. Every method subscribes with two
 * handlers. The success handler unwraps nested response data and calls onResponse when it is
 * present, or otherwise calls onError with a ResponseError built from the response's errors. The
 * error handler passes the failure to onError. getMyFollowingBrandIds and followBrands are built
 * on the single calls: the first walks pages of ten, and the second sends one follow per id and
 * combines the outcomes.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.FollowBrandMutation
import com.linecorp.abc.vvid_server.GetBrandFollowingInfoQuery
import com.linecorp.abc.vvid_server.GetBrandRankingQuery
import com.linecorp.abc.vvid_server.GetBrandsByIdsQuery
import com.linecorp.abc.vvid_server.GetBrandsQuery
import com.linecorp.abc.vvid_server.GetMyBrandRankQuery
import com.linecorp.abc.vvid_server.GetMyFollowingBrandsCountQuery
import com.linecorp.abc.vvid_server.GetMyFollowingBrandsQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.UnfollowBrandMutation
import com.linecorp.abc.vvid_server.api.BrandApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.BrandFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore

import java.util.ArrayList
import java.util.concurrent.ArrayBlockingQueue
import kotlin.math.max

/**
 * Holds no fields, so each call builds its own request and shares no state with other calls.
 */
class InternalBrandApi : BrandApi {
    override fun getBrands(
        brandIds: List<String>,
        listener: ServerApi.OnApiListener<List<BrandFragment>>
    ) {
        // All ids go in one query, and each returned node is mapped to its brand fragment and
        // copied into an ArrayList in the order the server gives.
        ServerCore.queryApollo(GetBrandsByIdsQuery.builder().ids(brandIds).build())
            .subscribe(
                {
                    val brandsByIds = it.data()?.brandsByIds()
                    if (brandsByIds != null) {
                        listener.onResponse(ArrayList(brandsByIds.map { node -> node.fragments().brandFragment() }))
                    } else {
                        // A null brandsByIds, whether data or the field itself is missing, is
                        // reported together with the response's errors.
                        listener.onError(ResponseError(it.errors()))
                    }
                },
                { listener.onError(it as ResponseError) }
            )
    }

    override fun getBrands(
        count: Int,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    ) {
        // The builder is set up inside let so that the early return can leave the method before
        // anything is sent; let then yields the result of queryApollo, which is what gets
        // subscribed.
        GetBrandsQuery.builder().let {
            // A count of zero or below, such as 0 or -3, never reaches the server and fails as
            // INTERNAL_ERROR.
            if (count > 0)
                it.count(count)
            else {
                listener.onError(ResponseError(ResponseError.ErrorCode.INTERNAL_ERROR))
                return
            }

            // Null and empty cursors both mean the first page, so the cursor is left unset in
            // either case.
            if (!cursor.isNullOrEmpty())
                it.cursor(cursor)

            ServerCore.queryApollo(it.build())
        }.subscribe(
            {
                // let runs on a fragment that may be null, so the null check inside decides
                // between onResponse and onError.
                it.data()?.brands()?.fragments()?.brandListFragment().let { fragment ->
                    if (fragment != null) {
                        listener.onResponse(fragment)
                    } else {
                        listener.onError(ResponseError(it.errors()))
                    }
                }
            },
            { listener.onError(it as ResponseError) }
        )
    }

    override fun getBrandFollowingInfo(
        brandId: String, listener: ServerApi.OnApiListener<GetBrandFollowingInfoQuery.Brand>
    ) {
        // The Brand object from the response is passed on as it is, without mapping to a fragment.
        ServerCore.queryApollo(GetBrandFollowingInfoQuery.builder().brandId(brandId).build())
            .subscribe(
                {
                    val brand = it.data()?.brand()
                    if (brand != null) {
                        listener.onResponse(brand)
                    } else {
                        listener.onError(ResponseError(it.errors()))
                    }
                },
                { listener.onError(it as ResponseError) }
            )
    }

    override fun getMyFollowingBrands(
        count: Int,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    ) {
        // Validation matches the paged getBrands: a non-positive count fails locally, and an empty
        // cursor is left out.
        GetMyFollowingBrandsQuery.builder().let {
            if (count > 0) {
                it.count(count)
            }
            else {
                listener.onError(ResponseError(ResponseError.ErrorCode.INTERNAL_ERROR))
                return
            }

            if (cursor.isNullOrEmpty().not()) {
                it.cursor(cursor)
            }

            ServerCore.queryApollo(it.build())
        }.subscribe(
            {
                // The list sits under me.followingBrands, so a missing me also lands in the error
                // branch.
                it.data()?.me()?.followingBrands()?.fragments()?.brandListFragment().let { fragment ->
                    if (fragment != null){
                        listener.onResponse(fragment)
                    } else listener.onError(ResponseError(it.errors()))
                }
            },
            { listener.onError(it as ResponseError) }
        )
    }

    override fun getMyFollowingBrandsCount(listener: ServerApi.OnApiListener<Int>) {
        // Only totalCount is read from the following list, so no nodes are needed.
        ServerCore.queryApollo(GetMyFollowingBrandsCountQuery.builder().build())
            .subscribe(
                {
                    val followingBrands = it.data()?.me()?.followingBrands()
                    if (followingBrands != null) {
                        listener.onResponse(followingBrands.totalCount())
                    } else {
                        listener.onError(ResponseError(it.errors()))
                    }
                },
                { listener.onError(it as ResponseError) }
            )
    }

    /**
     * Requests ten brands at a time and passes this same listener object back in, so every page
     * appends to the one brandIds list.
     */
    override fun getMyFollowingBrandIds(returnCallback: (ArrayList<String>) -> Unit) {
        val brandIds = ArrayList<String>()
        getMyFollowingBrands(10, null, object :
            ServerApi.OnApiListener<BrandListFragment> {
            override fun onResponse(data: BrandListFragment) {
                data.nodes()?.let { nodes ->
                    brandIds.addAll(nodes.map { it.fragments().brandFragment().id() })
                }

                // A further page is fetched only when hasNextPage is true and the end cursor is
                // not empty. For example, with 23 followed brands the pages hold 10, 10 and 3 ids,
                // and the third page ends the walk.
                val pageInfoFragment = data.pageInfo().fragments().pageInfoFragment()
                val cursor = pageInfoFragment.endCursor()
                if (pageInfoFragment.hasNextPage() && cursor.isNullOrEmpty().not())
                    getMyFollowingBrands(10, cursor, this)
                else
                    returnCallback.invoke(brandIds)
            }

            // A failed page ends the walk without reporting an error: the callback receives the
            // ids gathered so far, possibly an empty list.
            override fun onError(t: ResponseError) {
                returnCallback.invoke(brandIds)
            }
        })
    }

    override fun followBrand(brandId: String, listener: ServerApi.OnApiListener<FollowBrandMutation.FollowBrand>) {
        // If data.brand.followBrand is missing, the response's errors go to onError; otherwise the
        // FollowBrand payload is returned.
        ServerCore.mutateApollo(FollowBrandMutation.builder().id(brandId).build())
            .subscribe(
                { response ->
                    response.data()?.brand()?.followBrand()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(response.errors()))
                },
                { listener.onError(it as ResponseError) }
            )
    }

    // Succeeds once all requests are done if at least one brand was followed.
    override fun followBrands(brandIds: List<String>,
        listener: ServerApi.OnApiListener<Boolean>) {
        // An empty list would give a capacity of zero, which ArrayBlockingQueue rejects, so it
        // is answered with false before any queue is built.
        if (brandIds.isEmpty()) {
            listener.onResponse(false)
            return
        }
        // The queue has exactly one slot per id, so its size reaching targetSize means every
        // request has answered.
        val targetSize = brandIds.size
        val result = ArrayBlockingQueue<Boolean>(targetSize)
        brandIds.forEach { id ->
            followBrand(id, object : ServerApi.OnApiListener<FollowBrandMutation.FollowBrand> {
                override fun onResponse(data: FollowBrandMutation.FollowBrand) {
                    // Each success records true, and whichever callback fills the last slot gives
                    // the final answer.
                    result.put(true)
                    if (result.size == targetSize) {
                        // One true anywhere is enough for success. For example, the results true,
                        // false, false give onResponse(true).
                        if (result.contains(true)) {
                            listener.onResponse(true)
                        } else {
                            listener.onResponse(false)
                        }
                    }
                }

                // A failure records false, and onError is reached only when no entry is true; it
                // then carries the error of the request that filled the last slot.
                override fun onError(t: ResponseError) {
                    result.put(false)
                    if (result.size == targetSize) {
                        if (result.contains(true)) {
                            listener.onResponse(true)
                        } else {
                            listener.onError(t)
                        }
                    }
                }
            })
        }
    }

    override fun unfollowBrand(brandId: String, listener: ServerApi.OnApiListener<UnfollowBrandMutation.UnfollowBrand>) {
        // Mirrors followBrand: a missing data.brand.unfollowBrand goes to onError with the
        // response's errors.
        ServerCore.mutateApollo(UnfollowBrandMutation.builder().id(brandId).build())
            .subscribe(
                { response ->
                    response.data()?.brand()?.unfollowBrand()?.let {
                        listener.onResponse(it)
                    } ?: listener.onError(ResponseError(response.errors()))
                },
                { listener.onError(it as ResponseError) }
            )

    }

    override fun getBrandLeaderBoardRanking(
        brandId: String, count: Int, rankFrom: Int, listener: ServerApi.OnApiListener<GetBrandRankingQuery.Ranking>
    ) {
        // Both values are raised to at least 1, so count 0 and rankFrom -5 become 1 and 1, while
        // 20 and 40 pass unchanged.
        val maxCount = max(1,count)
        val maxRankFrom = max(1,rankFrom)

        ServerCore.queryApollo(GetBrandRankingQuery.builder()
            .brandId(brandId)
            .count(maxCount)
            .rankFrom(maxRankFrom)
            .build()).subscribe(
            {
                // The ranking sits under brand, so a missing brand and a missing ranking both lead
                // to onError.
                val ranking = it.data()?.brand()?.ranking()
                if (ranking != null) {
                    listener.onResponse(ranking)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            { listener.onError(it as ResponseError) }
        )
    }

    override fun getMyBrandRankingInfo(
        brandId: String, listener: ServerApi.OnApiListener<GetMyBrandRankQuery.Ranking>
    ) {
        // Only brandId is sent, with no count or starting rank, and the Ranking from the response
        // is passed on as it is.
        ServerCore.queryApollo(GetMyBrandRankQuery.builder().brandId(brandId).build()).subscribe(
            {
                val ranking = it.data()?.brand()?.ranking()
                if (ranking != null) {
                    listener.onResponse(ranking)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            { listener.onError(it as ResponseError) }
        )
    }
}
