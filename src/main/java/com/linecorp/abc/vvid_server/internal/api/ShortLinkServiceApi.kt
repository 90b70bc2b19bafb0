/*
 * Retrofit interface that posts a JSON description and gets a short link back as raw text.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ShortLinkServiceApi {
    /**
     * The leading slash makes the path ignore any base URL path.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/link")
    fun getShortLink(@Body toBodyForPost: JsonObject): Call<ResponseBody>
}
