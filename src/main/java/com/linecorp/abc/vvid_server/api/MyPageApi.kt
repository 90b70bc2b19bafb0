/*
 * Declares the my-page reads: the page's stat summary plus paged collections and collectible card
 * sets. Results arrive through ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.GetMyPageCollectibleCardSetsQuery
import com.linecorp.abc.vvid_server.GetMyPageCollectionsQuery
import com.linecorp.abc.vvid_server.GetMyPageStateQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder

interface MyPageApi {
    fun getMyPageStat(
        listener: ServerApi.OnApiListener<GetMyPageStateQuery.MyPage>
    )
    /**
     * Every paging and sort parameter here is nullable, unlike
     * CollectionApi.getMyPageCollectionIds, whose sortOrder is required.
     */
    fun getMyPageCollections(
        count: Int?,
        cursor: String?,
        sortOrder: MyPageCollectionSortOrder?,
        listener: ServerApi.OnApiListener<GetMyPageCollectionsQuery.Collections>
    )

    fun getMyPageCollectibleCardSets(
        count: Int?,
        cursor: String?,
        sortOrder: MyPageCardSortOrder?,
        listener: ServerApi.OnApiListener<GetMyPageCollectibleCardSetsQuery.Cards>
    )
}
