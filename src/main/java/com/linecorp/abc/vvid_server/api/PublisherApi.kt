/*
 * Fetches publishers for a list of ids, and the listener receives a list of PublisherFragment.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.PublisherFragment

interface PublisherApi {
    fun getPublishers(
        publisherIds: List<String>,
        listener: ServerApi.OnApiListener<List<PublisherFragment>>
    )
}
