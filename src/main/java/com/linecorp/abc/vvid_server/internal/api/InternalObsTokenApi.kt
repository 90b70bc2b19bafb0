/*
 * Fetches the token used by InternalObsApi's token-based uploads. obsToken returns a cold
 * Observable that builds a fresh Retrofit client on each subscription and runs
 * ObsTokenApi.getToken through BaseExecuteEmitter. The base URL is cut from the configured
 * obsTokenUrl.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.google.gson.JsonObject
import com.linecorp.abc.vvid_server.ServerSettings
import io.reactivex.Observable
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.linecorp.abc.vvid_server.internal.utils.BaseExecuteEmitter

internal class InternalObsTokenApi {
    /**
     * The getter makes a new Observable on each access, so each subscription sends its own token
     * request and nothing is cached.
     */
    val obsToken: Observable<JsonObject>
        get() = Observable.create { emitter ->
            BaseExecuteEmitter.execute(
                emitter,
                getObsTokenApi().getToken()
            )
        }

    companion object {
        private val TAG = InternalObsTokenApi::class.java.simpleName

        fun getObsTokenApi(): ObsTokenApi {
            return getObsTokenRetrofitClient().create(ObsTokenApi::class.java)
        }

        private fun getObsTokenRetrofitClient(): Retrofit {
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(
                HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE))
            // Keeps only the part before the first "/obs", so "<host>/api/obs/token" gives
            // "<host>/api", and a URL without "/obs" is kept whole.
            val baseUrl = ServerSettings.instance.serverType.obsTokenUrl.substringBefore("/obs")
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
