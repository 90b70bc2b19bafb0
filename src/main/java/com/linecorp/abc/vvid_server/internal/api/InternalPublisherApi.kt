/*
 * Looks up publishers by id through ServerCore's Apollo query and passes each item's
 * PublisherFragment to a callback listener. A response without data is reported as a ResponseError
 * built from the GraphQL errors.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetPublishersByIdsQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.PublisherApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.PublisherFragment
import com.linecorp.abc.vvid_server.internal.ServerCore

internal class InternalPublisherApi : PublisherApi {
    override fun getPublishers(
            publisherIds: List<String>,
            listener: ServerApi.OnApiListener<List<PublisherFragment>>
    ) {
        val query = GetPublishersByIdsQuery.builder()
                .ids(publisherIds)
                .build()
        // No scheduler is set here, so the listener runs on whatever thread queryApollo emits on.
        ServerCore.queryApollo(query)
                .subscribe({ response ->
                    response.data()?.publishersByIds()?.let { publisherList ->
                        listener.onResponse(ArrayList(publisherList.map { it.fragments().publisherFragment() }))
                        return@subscribe
                    }

                    listener.onError(ResponseError(response.errors()))
                }, { throwable -> listener.onError(throwable as ResponseError) })

    }
}
