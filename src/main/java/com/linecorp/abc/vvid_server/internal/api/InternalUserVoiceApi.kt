/*
 * Posts user feedback to the user-voice server and reports the outcome to a listener. sendFeedback
 * builds a JSON body from its arguments plus the device model and queues it on a Retrofit service
 * made by the companion. The base URL comes from the current server settings. Raw reply text goes
 * to onResponse, and every failure ends in onError with DATA_ERROR.
 */
package com.linecorp.abc.vvid_server.internal.api

import android.os.Build
import com.google.gson.JsonObject
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.api.UserVoiceApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class InternalUserVoiceApi : UserVoiceApi {

    override fun sendFeedback(vvidId: String,
                              category: String,
                              message: String,
                              os: String,
                              osVersion: String,
                              appVersion: String,
                              listener: ServerApi.OnApiListener<String>) {
        val bodyObj = JsonObject()
        bodyObj.addProperty("vvid_id", vvidId)
        bodyObj.addProperty("category", category)
        bodyObj.addProperty("message", message)
        bodyObj.addProperty("os", os)
        bodyObj.addProperty("os_ver", osVersion)
        bodyObj.addProperty("app_ver", appVersion)
        // The device model is read from the OS, not passed in by the caller.
        bodyObj.addProperty("device", Build.MODEL)
        userVoiceApi.sendFeedback(bodyObj).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val respBody = response.body()
                    if (respBody != null) {
                        // string() consumes the body, and the reply text is handed on unparsed.
                        listener.onResponse(respBody.string())
                    } else {
                        listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                    }
                } else {
                    // A non-2xx status is reported exactly like an empty body, with no message.
                    listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network or conversion failures pass their message, or an empty string when there
                // is none.
                listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR, t.message ?: ""))
            }
        })
    }

    companion object {
        /**
         * This is a getter, not a stored value, so each access builds a new Retrofit instance and
         * service proxy. A change of server type takes effect on the next send.
         */
        private val userVoiceApi: UserVoiceServiceApi; get() = feedbackRetrofitClient.create(UserVoiceServiceApi::class.java)

        private val feedbackRetrofitClient: Retrofit; get() {
            val builder = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            val baseUrl = ServerSettings.instance.serverType.userVoiceUrl
            // Callbacks run on a cached thread pool rather than the Android main thread. Gson is
            // registered first, so it converts the JsonObject request body.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .callbackExecutor(Executors.newCachedThreadPool())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
        }
    }
}
