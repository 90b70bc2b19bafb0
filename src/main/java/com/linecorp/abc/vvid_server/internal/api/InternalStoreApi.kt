/*
 * Implements the store API calls by building GraphQL queries, running them through
 * ServerCore.queryApollo and reporting each outcome to the caller's listener. Every method follows
 * the same path: it fills a query builder with only the arguments that pass its checks, subscribes
 * with a success and a failure callback, then walks a chain of nullable accessors down to one
 * fragment. A found fragment goes to onResponse; a missing one at any step goes to onError with
 * the response's errors. The methods share no state, so they can be called in any order.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetStoreAllBrandsQuery
import com.linecorp.abc.vvid_server.GetStoreFollowingBrandsQuery
import com.linecorp.abc.vvid_server.GetStoreWhatsNewQuery
import com.linecorp.abc.vvid_server.SearchStoreBrandsQuery
import com.linecorp.abc.vvid_server.SearchStoreCollectionsQuery
import com.linecorp.abc.vvid_server.SearchStoreTradesQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.StoreApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.BannerFragment
import com.linecorp.abc.vvid_server.fragment.BrandListFragment
import com.linecorp.abc.vvid_server.fragment.CollectionListFragment
import com.linecorp.abc.vvid_server.fragment.TradeListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore

/**
 * Each override sends exactly one listener callback per result that the subscription delivers,
 * either onResponse or onError.
 */
class InternalStoreApi : StoreApi {
    override fun getStoreWhatsNew(listener: ServerApi.OnApiListener<List<BannerFragment>>) {
        // The os argument is fixed here; none of the other queries in this class set it.
        val query = GetStoreWhatsNewQuery.builder().os("Android").build()
        ServerCore.queryApollo(query).subscribe(
            {
                // If data, store or whatsNew is null, banners becomes null and the error branch
                // runs. An empty whatsNew list maps to an empty list, which is not null, so it is
                // delivered as a successful empty response.
                val banners = it.data()?.store()?.whatsNew()?.map { whatsNew ->
                    whatsNew.fragments().bannerFragment()
                }
                if (banners != null) {
                    listener.onResponse(banners)
                } else {
                    // The error is built from the response's own errors, so this branch also
                    // covers a response that carried no data at all.
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }

    override fun getStoreFollowingBrands(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<BrandListFragment>) {
        // For example, count = 20 with cursor "abc" sends both. count = 20 with cursor "" sends
        // only the count. count = 0 or null sends neither, even when a cursor is given, so the
        // server falls back to its defaults.
        val query = GetStoreFollowingBrandsQuery.builder().apply {
            // A cursor is only sent together with a positive count
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) {
                    cursor(cursor)
                }
            }
        }.build()
        ServerCore.queryApollo(query).subscribe(
            {
                // Reads store.following. A null at any step, including a missing fragment, is
                // reported through onError.
                val brands = it.data()?.store()?.following()?.fragments()?.brandListFragment()
                if (brands != null) {
                    listener.onResponse(brands)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }

    override fun getStoreAllBrands(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<BrandListFragment>) {
        // Uses the same count and cursor rules as getStoreFollowingBrands: no positive count means
        // no cursor is sent.
        val query = GetStoreAllBrandsQuery.builder().apply {
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) {
                    cursor(cursor)
                }
            }
        }.build()
        ServerCore.queryApollo(query).subscribe(
            {
                // Reads store.brands rather than store.following, so it yields the full brand list
                // in the same BrandListFragment shape.
                val brands = it.data()?.store()?.brands()?.fragments()?.brandListFragment()
                if (brands != null) {
                    listener.onResponse(brands)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }

    override fun searchStoreBrands(query: String?, count: Int?, cursor: String?, listener: ServerApi.OnApiListener<BrandListFragment>) {
        // The search text is added only when it is non-empty. A null or "" query is left out of
        // the request, while count and cursor are still checked on their own.
        val searchQuery = SearchStoreBrandsQuery.builder().apply {
            if (!query.isNullOrEmpty()) {
                query(query)
            }
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) {
                    cursor(cursor)
                }
            }
        }.build()
        ServerCore.queryApollo(searchQuery).subscribe(
            {
                // Brand results sit under store.search.brands, one level deeper than the
                // non-search brand calls.
                val brands = it.data()?.store()?.search()?.brands()?.fragments()?.brandListFragment()
                if (brands != null) {
                    listener.onResponse(brands)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }

    override fun searchStoreCollections(query: String?, count: Int?, cursor: String?, listener: ServerApi.OnApiListener<CollectionListFragment>) {
        // Argument handling matches searchStoreBrands; only the query type and the result path
        // differ.
        val searchQuery = SearchStoreCollectionsQuery.builder().apply {
            if (!query.isNullOrEmpty()) {
                query(query)
            }
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) {
                    cursor(cursor)
                }
            }
        }.build()
        ServerCore.queryApollo(searchQuery).subscribe(
            {
                // A null collections node or fragment sends the response errors to onError instead
                // of an empty result.
                val collections = it.data()?.store()?.search()?.collections()?.fragments()?.collectionListFragment()
                if (collections != null) {
                    listener.onResponse(collections)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }

    override fun searchStoreTrades(query: String?, count: Int?, cursor: String?, listener: ServerApi.OnApiListener<TradeListFragment>) {
        // Uses the same query, count and cursor checks as the other two search methods.
        val searchQuery = SearchStoreTradesQuery.builder().apply {
            if (!query.isNullOrEmpty()) {
                query(query)
            }
            if (count != null && count > 0) {
                count(count)
                if (!cursor.isNullOrEmpty()) {
                    cursor(cursor)
                }
            }
        }.build()
        ServerCore.queryApollo(searchQuery).subscribe(
            {
                // Trade results are read from store.search.trades and delivered as a
                // TradeListFragment.
                val trades = it.data()?.store()?.search()?.trades()?.fragments()?.tradeListFragment()
                if (trades != null) {
                    listener.onResponse(trades)
                } else {
                    listener.onError(ResponseError(it.errors()))
                }
            },
            {
                listener.onError(it as ResponseError)
            }
        )
    }
}
