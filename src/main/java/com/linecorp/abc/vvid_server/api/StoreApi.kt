/*
 * Declares queries for the store screen: what's-new banners, followed and all brands, and searches
 * over brands, collections and trades. Every list query takes a nullable count and cursor and
 * returns its list fragment through ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.BannerFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.TradeListFragment

interface StoreApi {
    fun getStoreWhatsNew(
        listener: ServerApi.OnApiListener<List<BannerFragment>>
    )

    fun getStoreFollowingBrands(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    )

    fun getStoreAllBrands(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    )

    /**
     * The three search methods share one signature with a nullable query. They differ only in the
     * fragment type they return.
     */
    fun searchStoreBrands(
        query: String?,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<BrandListFragment>
    )

    fun searchStoreCollections(
        query: String?,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<CollectionListFragment>
    )

    fun searchStoreTrades(
        query: String?,
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<TradeListFragment>
    )
}
