/*
 * Fetches the home collection feed by running a query through ServerCore.queryApollo and calls the
 * listener exactly once. On success it passes the list of feed strings; if the feed is missing or
 * the subscription fails, it calls onError instead.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetCollectionFeedQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.HomeApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.ServerCore

class InternalHomeApi : HomeApi {
    override fun getCollectionFeed(listener: ServerApi.OnApiListener<List<String>>) {
        ServerCore.queryApollo(GetCollectionFeedQuery.builder().build()).subscribe({ resp ->
            resp.data()?.let { data ->
                data.home()?.let { home ->
                    home.collectionFeed()?.let {
                        listener.onResponse(it)
                        // Returning from the subscribe lambda skips the onError call below, so a
                        // successful feed never also reports an error.
                        return@subscribe
                    }
                }
            }

            // Reached when data, home or collectionFeed is null; the response's errors list is
            // wrapped in a ResponseError.
            listener.onError(ResponseError(resp.errors()))
        }, { err ->
            listener.onError(err as ResponseError)
        })
    }
}
