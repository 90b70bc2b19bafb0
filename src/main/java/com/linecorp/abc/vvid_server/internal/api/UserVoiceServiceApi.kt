/*
 * Retrofit interface that posts a feedback JSON body and returns the raw reply.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserVoiceServiceApi {
    /**
     * The relative path "responses" is resolved against the base URL's own path.
     */
    @Headers("Content-Type: application/json")
    @POST("responses")
    fun sendFeedback(@Body feedbackBody: JsonObject): Call<ResponseBody>
}
