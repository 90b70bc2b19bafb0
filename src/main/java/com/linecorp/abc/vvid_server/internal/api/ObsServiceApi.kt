/*
 * Retrofit interface for uploading a content object to the OBS service by object ID.
 */
package com.linecorp.abc.vvid_server.internal.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ObsServiceApi {

    /**
     * The leading slash makes the path absolute, replacing any path in the base URL.
     */
    @POST("/r/vvid/contents/{objectId}")
    fun upload(@Path("objectId") objectId: String, @Body file: RequestBody): Call<ResponseBody>

    companion object {
        const val PATH_VVID_OBS_SERVICE = "/r/vvid/contents/"
    }
}
