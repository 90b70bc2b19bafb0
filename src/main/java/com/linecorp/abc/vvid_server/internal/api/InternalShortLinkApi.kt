/*
 * Requests a short link for a path by posting a JSON body to a Retrofit service whose base URL
 * comes from the caller's url. The raw response text goes back through the listener. Every failure
 * reaches the listener as a DATA_ERROR ResponseError, whether it is a network error, a non-2xx
 * status or an empty body, and only the network case carries a message. A new OkHttp client and
 * Retrofit instance are built on every call.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.google.gson.JsonObject
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.ShortLinkApi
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

class InternalShortLinkApi : ShortLinkApi {
    override fun getShortLink(
        url: String,
        pathData: String,
        vvidId: String?,
        listener: ServerApi.OnApiListener<String>
    ) {
        // The body is {"path": pathData}, with "vvidId" added only when it is non-null, e.g.
        // {"path":"/a","vvidId":"u1"}.
        val requestBody = JsonObject().also {
            it.addProperty("path",pathData)
            vvidId?.let { userId ->
                it.addProperty("vvidId", userId)
            }
        }

        // The call runs asynchronously, and both callbacks run on this client's new cached thread
        // pool rather than the caller's thread.
        getShortLinkServiceApi(url).getShortLink(requestBody).enqueue(object : Callback<ResponseBody> {

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A null exception message becomes an empty string.
                listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR, t.message ?: ""))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful) {
                    response.body()?.let {
                        // string() reads the entire body and passes the text on unparsed, whatever
                        // format the server returns.
                        listener.onResponse(it.string())
                    } ?: run {
                        listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                    }
                } else {
                    // For a non-2xx status the error body is not read, so the server's reason is
                    // lost.
                    listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                }
            }

        })
    }

    companion object {
        private val TAG = InternalShortLinkApi::class.java.simpleName

        private fun getShortLinkServiceApi(url:  String): ShortLinkServiceApi {
            return getRetrofitClient(url).create(ShortLinkServiceApi::class.java)
        }

        private fun getRetrofitClient(url:  String): Retrofit {
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.NONE)
                )
            val baseUrl = url.substringBefore("/link")
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .callbackExecutor(Executors.newCachedThreadPool())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
        }
    }
}
