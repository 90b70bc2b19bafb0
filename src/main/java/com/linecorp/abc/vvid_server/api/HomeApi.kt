/*
 * Requests the collection feed, and the listener receives a list of strings.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi

interface HomeApi {
    fun getCollectionFeed(
        listener: ServerApi.OnApiListener<List<String>>
    )
}
