/*
 * Fetches the user's my-page state, paged collections and paged collectible card sets, each with
 * its own query run through ServerCore.queryApollo. Every method builds its query and subscribes
 * to the result. It then walks the nullable path from data through me and myPage to the wanted
 * field and hands that field to the listener. A null anywhere on the path, or a failed
 * subscription, is reported through onError instead, so each call ends in exactly one callback.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetMyPageCollectibleCardSetsQuery
import com.linecorp.abc.vvid_server.GetMyPageCollectionsQuery
import com.linecorp.abc.vvid_server.GetMyPageStateQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.MyPageApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.MyPageCardSortOrder
import com.linecorp.abc.vvid_server.type.MyPageCollectionSortOrder

class InternalMyPageApi : MyPageApi {
    override fun getMyPageStat(listener: ServerApi.OnApiListener<GetMyPageStateQuery.MyPage>) {
        ServerCore.queryApollo(GetMyPageStateQuery.builder().build()).subscribe({ resp ->
            resp.data()?.let { data ->
                data.me()?.let { me ->
                    me.myPage()?.let {
                        listener.onResponse(it)
                        // Returning here keeps the fallback onError below from also firing.
                        return@subscribe
                    }
                }
            }

            // Reached when data, me or myPage is null; the response's errors are wrapped.
            listener.onError(ResponseError(resp.errors()))
        }, { err ->
            listener.onError(err as ResponseError)
        })
    }

    override fun getMyPageCollections(
        count: Int?,
        cursor: String?,
        sortOrder: MyPageCollectionSortOrder?,
        listener: ServerApi.OnApiListener<GetMyPageCollectionsQuery.Collections>
    ) {
        val builder = GetMyPageCollectionsQuery.builder()
        // Count is sent only when positive, and a cursor only together with such a count. For
        // example, count 0 with cursor "abc" builds the query with neither value, while count 10
        // with a null cursor sends only the count.
        count?.let {
            if (it > 0) {
                builder.count(it)
                if (!cursor.isNullOrEmpty()) {
                    builder.cursor(cursor)
                }
            }
        }

        // A null sort order leaves the builder's sortOrder unset.
        sortOrder?.let { builder.sortOrder(sortOrder) }

        ServerCore.queryApollo(builder.build()).subscribe({ resp ->
            resp.data()?.let { data ->
                data.me()?.let { me ->
                    me.myPage()?.let { myPage ->
                        myPage.collections()?.let {
                            listener.onResponse(it)
                            return@subscribe
                        }
                    }
                }
            }

            // Reached when data, me, myPage or collections is null.
            listener.onError(ResponseError(resp.errors()))
        }, { err ->
            listener.onError(err as ResponseError)
        })
    }

    override fun getMyPageCollectibleCardSets(
        count: Int?,
        cursor: String?,
        sortOrder: MyPageCardSortOrder?,
        listener: ServerApi.OnApiListener<GetMyPageCollectibleCardSetsQuery.Cards>
    ) {
        val builder = GetMyPageCollectibleCardSetsQuery.builder()
        // Same paging rule as getMyPageCollections: count 5 with an empty cursor sends the count
        // only.
        count?.let {
            if (it > 0) {
                builder.count(it)
                if (!cursor.isNullOrEmpty()) {
                    builder.cursor(cursor)
                }
            }
        }

        // The card query's builder names its sort setter sorting, unlike sortOrder on the
        // collections query.
        sortOrder?.let { builder.sorting(sortOrder) }

        ServerCore.queryApollo(builder.build()).subscribe({ resp ->
            resp.data()?.let { data ->
                data.me()?.let { me ->
                    me.myPage()?.let { myPage ->
                        myPage.cards()?.let {
                            listener.onResponse(it)
                            return@subscribe
                        }
                    }
                }
            }

            // Reached when data, me, myPage or cards is null; the response's errors are wrapped in
            // a ResponseError.
            listener.onError(ResponseError(resp.errors()))
        }, { err ->
            listener.onError(err as ResponseError)
        })
    }
}
