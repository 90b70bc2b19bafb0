/*
 * Requests DRM information for a source URL through a GraphQL mutation sent via
 * ServerCore.mutateApollo. The request is always tagged with the Android OS type.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.RequestDrmInfoMutation
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.api.DrmApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.OsType
import com.linecorp.abc.vvid_server.type.RequestDrmInfoInput

internal class InternalDrmApi : DrmApi {
    override fun requestDrmInfo(sourceUrl: String, listener: OnApiListener<RequestDrmInfoMutation.Drm?>) {
        val input = RequestDrmInfoInput.builder().sourceUrl(sourceUrl).build()
        val mutation = RequestDrmInfoMutation.builder().os(OsType.ANDROID).input(input).build()

        ServerCore.mutateApollo(mutation).subscribe({ response ->
            val drm = response.data()?.drm()
            // A null drm, which includes a response that carries only GraphQL errors, goes to
            // onResponse(null) rather than onError, so callers must check for null.
            if (drm != null) {
                listener.onResponse(drm)
            } else {
                listener.onResponse(null)
            }
        }, { e ->
            listener.onError(e as ResponseError)
        })
    }
}
