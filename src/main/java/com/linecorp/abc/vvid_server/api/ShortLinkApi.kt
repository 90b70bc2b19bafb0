/*
 * Requests a short link for a url and path data, where vvidId is optional.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi

interface ShortLinkApi {
    fun getShortLink(
        url: String,
        pathData: String,
        vvidId: String?,
        listener: ServerApi.OnApiListener<String>
    )
}
