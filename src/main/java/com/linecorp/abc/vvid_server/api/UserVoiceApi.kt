/*
 * Declares sending a categorized feedback message together with OS and app versions; the String
 * result arrives through the listener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi

interface UserVoiceApi {
    fun sendFeedback(vvidId: String,
                     category: String,
                     message: String,
                     os: String,
                     osVersion: String,
                     appVersion: String,
                     listener: ServerApi.OnApiListener<String>)
}
