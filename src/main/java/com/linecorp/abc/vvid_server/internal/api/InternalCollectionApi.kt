/*
 * Implements the collection part of the server API by turning each call into a GraphQL query,
 * running it through ServerCore.queryApollo and reporting the outcome to the caller's listener.
 * Every method follows the same path: build the query, subscribe with a success callback and a
 * failure callback, walk the response data with safe calls down to the wanted object, and hand
 * that object to onResponse. When any step of that walk yields null, the errors carried in the
 * response are wrapped in a ResponseError and passed to onError instead. The class holds no
 * fields, so its methods share no state and may be called in any order.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetCollectionBadgeQuery
import com.linecorp.abc.vvid_server.GetCollectionBadgesByCollectionIdsQuery
import com.linecorp.abc.vvid_server.GetCollectionQuery
import com.linecorp.abc.vvid_server.GetCollectionRankingCompletedQuery
import com.linecorp.abc.vvid_server.GetCollectionRankingHoldingQuery
import com.linecorp.abc.vvid_server.GetCollectionStockQuery
import com.linecorp.abc.vvid_server.GetCollectionsByIdsQuery
import com.linecorp.abc.vvid_server.GetCollectionsByInputQuery
import com.linecorp.abc.vvid_server.GetCollectionsQuery
import com.linecorp.abc.vvid_server.GetFollowingCollectionsQuery
import com.linecorp.abc.vvid_server.GetMyCollectionIdsQuery
import com.linecorp.abc.vvid_server.GetMyCollectionRankQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.CollectionApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.CollectionBadgeFragment
import com.linecorp.abc.vvid_server.fragment.CollectionFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionStockFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.CollectionsQueryInput
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder

/**
 * Adapter from CollectionApi calls to generated queries; no method returns a value, so results
 * reach the caller only through the listener passed in.
 */
class InternalCollectionApi : CollectionApi {

    //region > Public methods

    override fun getCollection(collectionId: String, listener: ServerApi.OnApiListener<CollectionFragment>) {
        // Single-collection lookup; the id goes into the query as given, with no check for an
        // empty string.
        val query = GetCollectionQuery.builder()
                .collectionId(collectionId)
                .build()

        // The success path unwraps data().collection() down to its CollectionFragment. A missing
        // data block, collection or fragment all end in onError built from response.errors(). The
        // failure callback forwards the thrown value to onError as a ResponseError.
        ServerCore.queryApollo(query).subscribe(
                { response ->
                    response.data()
                            ?.collection()
                            ?.fragments()
                            ?.collectionFragment()
                            ?.run { listener.onResponse(this) }
                            ?: listener.onError(ResponseError(response.errors()))
                },
                { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Batch lookup by ids: each returned element is reduced to its CollectionFragment with map, so
     * the listener gets the fragments in the order the server listed them. An empty result list is
     * still delivered to onResponse as an empty list and is not treated as an error.
     */
    override fun getCollections(collectionIds: List<String>, listener: ServerApi.OnApiListener<List<CollectionFragment>>) {
        ServerCore.queryApollo(GetCollectionsByIdsQuery.builder().ids(collectionIds).build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collectionsByIds()
                                    ?.run { map { it.fragments().collectionFragment() } }
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Paged list of collections with no filter. The count and cursor rules below are repeated in
     * the brand, my-page and following methods.
     */
    override fun getCollections(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<CollectionListFragment>) {
        val queryBuilder = GetCollectionsQuery.builder()
        // Paging arguments are sent only for a positive count, and the cursor only together with
        // it. For example, count 20 with cursor null sends the count alone, while count 0 or null
        // with cursor "abc" leaves both unset in the query.
        if (count != null && count > 0) {
            queryBuilder.count(count)
            // isNullOrEmpty treats both null and "" as no cursor, so passing either one omits the
            // cursor argument.
            if (!cursor.isNullOrEmpty()) {
                queryBuilder.cursor(cursor)
            }
        }

        ServerCore.queryApollo(queryBuilder.build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collections()
                                    ?.fragments()
                                    ?.collectionListFragment()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Same paging rules as getCollections, but the query input is a CollectionsQueryInput that
     * carries only the brand id.
     */
    override fun getCollectionsByBrandId(brandId: String, count: Int?, cursor: String?, listener: ServerApi.OnApiListener<CollectionListFragment>) {
        val queryBuilder = GetCollectionsByInputQuery.builder()
                .input(CollectionsQueryInput.builder()
                        .brandId(brandId)
                        .build())

        // Count and cursor are added after the input is set; the builder accepts them in either
        // order.
        if (count != null && count > 0) {
            queryBuilder.count(count)
            if (!cursor.isNullOrEmpty()) {
                queryBuilder.cursor(cursor)
            }
        }

        // Reads the same collections() path as the unfiltered list, so both methods hand a
        // CollectionListFragment to the listener.
        ServerCore.queryApollo(queryBuilder.build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collections()
                                    ?.fragments()
                                    ?.collectionListFragment()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Returns the generated GetMyCollectionIdsQuery.Collections object read from me().myPage(),
     * not a shared fragment.
     */
    override fun getMyPageCollectionIds(
            count: Int?, cursor: String?, sortOrder: MyPageCollectionSortOrder,
            listener: ServerApi.OnApiListener<GetMyCollectionIdsQuery.Collections>) {
        val queryBuilder = GetMyCollectionIdsQuery.builder()
        if (count != null && count > 0) {
            queryBuilder.count(count)
            if (!cursor.isNullOrEmpty()) {
                queryBuilder.cursor(cursor)
            }
        }
        // The sort order is set unconditionally, outside the count check, so it is sent even when
        // count and cursor are left out.
        queryBuilder.sortOrder(sortOrder)

        ServerCore.queryApollo(queryBuilder.build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.me()
                                    ?.myPage()
                                    ?.collections()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * The following list is read under me(). A null me() block, like missing data, is reported
     * through onError with the response errors.
     */
    override fun getFollowingCollections(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<CollectionListFragment>) {
        val queryBuilder = GetFollowingCollectionsQuery.builder()
        if (count != null && count > 0) {
            queryBuilder.count(count)
            if (!cursor.isNullOrEmpty()) {
                queryBuilder.cursor(cursor)
            }
        }

        ServerCore.queryApollo(queryBuilder.build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.me()
                                    ?.followingCollections()
                                    ?.fragments()
                                    ?.collectionListFragment()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Badges of one collection: collection().badges() is mapped element by element to
     * CollectionBadgeFragment. A null collection or a null badge list both go to onError.
     */
    override fun getCollectionBadges(collectionId: String, listener: ServerApi.OnApiListener<List<CollectionBadgeFragment>>) {
        ServerCore.queryApollo(GetCollectionBadgeQuery.builder().collectionId(collectionId).build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collection()
                                    ?.badges()
                                    ?.run { map { it.fragments().collectionBadgeFragment() } }
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Overload for many collections. Unlike the single-id version, the list of CollectionsById
     * items is passed on unmapped, so callers read the badges from the generated query type.
     */
    override fun getCollectionBadges(collectionIds: List<String>,
                                     listener: ServerApi.OnApiListener<List<GetCollectionBadgesByCollectionIdsQuery.CollectionsById>>) {
        ServerCore.queryApollo(
                GetCollectionBadgesByCollectionIdsQuery
                        .builder().collectionIds(collectionIds)
                        .build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collectionsByIds()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors()))
                        },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Stock of one collection, read as the CollectionStockFragment of collection(). A missing
     * fragment is reported the same way as missing data.
     */
    override fun getCollectionStock(collectionId: String, listener: ServerApi.OnApiListener<CollectionStockFragment>) {
        ServerCore.queryApollo(GetCollectionStockQuery.builder().collectionId(collectionId).build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collection()
                                    ?.fragments()
                                    ?.collectionStockFragment()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors())) },
                        { t -> listener.onError(t as ResponseError) })
    }

    override fun getCollectionRankingCompleted(collectionId: String, count: Int, rankFrom: Int,
                                               listener: ServerApi.OnApiListener<GetCollectionRankingCompletedQuery.Ranking>) {
        // Both count and rankFrom are clamped to at least 1 before sending. For example, count 0
        // becomes 1 and rankFrom -5 becomes 1, while rankFrom 11 stays 11. Larger values are not
        // capped.
        val query = GetCollectionRankingCompletedQuery.builder()
                .collectionId(collectionId)
                .count(Math.max(1, count))
                .rankFrom(Math.max(1, rankFrom))
                .build()
        // Delivers collection().ranking() as the generated Ranking type. The holding and my-rank
        // methods below read the same path from their own queries.
        ServerCore.queryApollo(query)
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collection()
                                    ?.ranking()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors())) },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Mirrors getCollectionRankingCompleted with the holding query and the same clamping, so any
     * count or rankFrom below 1 is raised to 1.
     */
    override fun getCollectionRankingHolding(collectionId: String, count: Int, rankFrom: Int,
                                             listener: ServerApi.OnApiListener<GetCollectionRankingHoldingQuery.Ranking>) {
        val query = GetCollectionRankingHoldingQuery.builder()
                .collectionId(collectionId)
                .count(Math.max(1, count))
                .rankFrom(Math.max(1, rankFrom))
                .build()
        ServerCore.queryApollo(query)
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collection()
                                    ?.ranking()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors())) },
                        { t -> listener.onError(t as ResponseError) })
    }

    /**
     * Takes no count or rank offset. Only the collection id is sent, and the ranking under
     * collection() is returned as is.
     */
    override fun getMyCollectionRankingInfo(collectionId: String,
                                            listener: ServerApi.OnApiListener<GetMyCollectionRankQuery.Ranking>) {
        ServerCore.queryApollo(GetMyCollectionRankQuery.builder().collectionId(collectionId).build())
                .subscribe(
                        { response ->
                            response.data()
                                    ?.collection()
                                    ?.ranking()
                                    ?.run { listener.onResponse(this) }
                                    ?: listener.onError(ResponseError(response.errors())) },
                        { t -> listener.onError(t as ResponseError) })
    }

    //endregion
}
