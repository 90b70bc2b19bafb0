/*
 * Requests Drm info for a source URL, and the listener's result type is nullable.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.RequestDrmInfoMutation
import com.linecorp.abc.vvid_server.ServerApi

interface DrmApi {
    fun requestDrmInfo(
        sourceUrl: String,
        listener: ServerApi.OnApiListener<RequestDrmInfoMutation.Drm?>
    )
}
