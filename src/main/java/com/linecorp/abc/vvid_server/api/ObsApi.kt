/*
 * Declares file uploads that return an RxJava Observable of ObsResult instead of using a listener.
 * It also declares a method that builds a URL string from an obs hash.
 */
package com.linecorp.abc.vvid_server.api

import io.reactivex.Observable
import java.io.File
import java.io.IOException

interface ObsApi {
    data class ObsResult(
        val obsOid: String,
        val obsHash: String,
        val obsImageUrl: String
    )

    @Throws(IOException::class)
    fun upload(file: File, accessToken: String? = null): Observable<ObsResult>

    @Throws(IOException::class)
    fun upload(objectId: String, file: File, accessToken: String? = null): Observable<ObsResult>

    fun uploadWithObsToken(file: File): Observable<ObsResult>

    fun uploadWithObsToken(objectId: String, file: File): Observable<ObsResult>

    fun getScdnUrlWithHash(obsHash:String): String
}
