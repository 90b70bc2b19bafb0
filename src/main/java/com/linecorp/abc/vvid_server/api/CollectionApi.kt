/*
 * Declares collection operations: lookup by id or id list, paged lists of all, followed or
 * brand-specific collections, stock, the caller's collection ids, two ranking boards with the
 * caller's own rank, and badges. Results arrive through ServerApi.OnApiListener. List queries take
 * a nullable count and cursor, while the ranking queries require non-null Int values for count and
 * rankFrom.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.GetCollectionBadgesByCollectionIdsQuery
import com.linecorp.abc.vvid_server.GetCollectionRankingCompletedQuery
import com.linecorp.abc.vvid_server.GetCollectionRankingHoldingQuery
import com.linecorp.abc.vvid_server.GetMyCollectionIdsQuery
import com.linecorp.abc.vvid_server.GetMyCollectionRankQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CollectionBadgeFragment
import com.linecorp.abc.vvid_server.fragment.CollectionFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionStockFragment
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder

interface CollectionApi {
    fun getCollection(
        collectionId: String,
        listener: ServerApi.OnApiListener<CollectionFragment>
    )

    fun getCollections(
        collectionIds: List<String>,
        listener: ServerApi.OnApiListener<List<CollectionFragment>>
    )

    fun getFollowingCollections(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectionListFragment>
    )

    fun getCollectionsByBrandId(
        brandId: String,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectionListFragment>
    )

    /**
     * getCollections is overloaded by argument shape. A List<String> selects lookup by id and
     * returns a plain list, while a nullable count and cursor select the paged listing.
     */
    fun getCollections(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectionListFragment>
    )

    fun getCollectionStock(
        collectionId: String,
        listener: ServerApi.OnApiListener<CollectionStockFragment>
    )

    fun getMyPageCollectionIds(
        count: Int?,
        cursor: String?,
        sortOrder: MyPageCollectionSortOrder,
        listener: ServerApi.OnApiListener<GetMyCollectionIdsQuery.Collections>
    )

    fun getMyCollectionRankingInfo(
        collectionId : String,
        listener: ServerApi.OnApiListener<GetMyCollectionRankQuery.Ranking>
    )

    /**
     * The holding and completed ranking queries take identical parameters and differ only in the
     * query they name and the Ranking type they return.
     */
    fun getCollectionRankingHolding(
        collectionId: String,
        count: Int,
        rankFrom: Int,
        listener: ServerApi.OnApiListener<GetCollectionRankingHoldingQuery.Ranking>
    )

    fun getCollectionRankingCompleted(
        collectionId: String,
        count: Int,
        rankFrom: Int,
        listener: ServerApi.OnApiListener<GetCollectionRankingCompletedQuery.Ranking>
    )

    fun getCollectionBadges(
        collectionId: String,
        listener: ServerApi.OnApiListener<List<CollectionBadgeFragment>>
    )

    /**
     * This overload returns GetCollectionBadgesByCollectionIdsQuery.CollectionsById items, not the
     * flat CollectionBadgeFragment list that the single-id form returns.
     */
    fun getCollectionBadges(
        collectionIds: List<String>,
        listener: ServerApi.OnApiListener<List<GetCollectionBadgesByCollectionIdsQuery.CollectionsById>>
    )
}
