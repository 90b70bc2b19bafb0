/*
 * Retrofit interface that requests an OBS token as raw JSON.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.POST

interface ObsTokenApi {

    @POST("obs")
    fun getToken(): Call<JsonObject>
}
