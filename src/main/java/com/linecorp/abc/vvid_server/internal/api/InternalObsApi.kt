/*
 * Uploads a file's bytes over Retrofit and turns the response headers into an ObsApi.ObsResult.
 * The token-based entry points first fetch a token through InternalObsTokenApi and then chain into
 * upload. The other entry points take the access token directly, and the header interceptor falls
 * back to VVIDLogin.accessToken when it is null. Each upload builds a new OkHttp client and
 * Retrofit instance whose interceptor adds Authorization and x-obs-params headers derived from the
 * file name. When no object id is supplied, one comes from a counter shared by every instance and
 * guarded by the companion's lock.
 */
package com.linecorp.abc.vvid_server.internal.api

import android.util.Base64
import com.google.gson.JsonObject
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.api.ObsApi
import com.linecorp.abc.vvid_server.internal.utils.BaseExecuteEmitter
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class InternalObsApi : ObsApi {

    /**
     * Uses a generated sequential id such as "objectId_3" and delegates to the two-argument
     * overload.
     */
    override fun uploadWithObsToken(file: File): Observable<ObsApi.ObsResult> {
        return uploadWithObsToken(getSynchronizedObjectId(), file)
    }

    override fun uploadWithObsToken(objectId: String, file: File): Observable<ObsApi.ObsResult> {

        // The upload starts only after the token request emits, so a token failure ends the stream
        // before the file is read.
        return InternalObsTokenApi()
                .obsToken
                .flatMap { jsonToken ->
                    val token = jsonToken["access_token"].asString
                    upload(objectId, file, token)
                }
    }

    override fun getScdnUrlWithHash(obsHash: String): String {
        // For example, hash "abc" gives "<obsScdnUrl>/abc", and an empty hash gives a URL ending
        // in "/".
        return ServerSettings.instance.serverType.obsScdnUrl + "/" + obsHash
    }

    @Throws(IOException::class)
    override fun upload(file: File, accessToken: String?): Observable<ObsApi.ObsResult> {
        return upload(getSynchronizedObjectId(), file, accessToken)
    }

    @Throws(IOException::class)
    override fun upload(
            objectId: String,
            file: File,
            accessToken: String?
    ): Observable<ObsApi.ObsResult> {
        val filename = file.name
        // The whole file is read into memory on the calling thread before the Observable exists,
        // so a read failure throws IOException out of upload rather than reaching onError.
        val body = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file.readBytes())

        // Just get rid of extension.
        val objectIdWithoutSpace = if (objectId.contains(".")) {
            // Cuts at the last dot and then removes all spaces, so "my photo.v2.jpg" becomes
            // "myphoto.v2".
            objectId.substring(0, objectId.lastIndexOf(".")).replace(" ", "")
        } else {
            // With no dot, only spaces are removed, so "a b" becomes "ab".
            objectId.replace(" ", "")
        }

        // The request is built and executed only on subscription, and each subscription creates
        // its own client through getObsApi.
        return Observable.create<Response<ResponseBody>> { emitter ->
            BaseExecuteEmitter.executeResponse(
                emitter,
                getObsApi(filename, accessToken).upload(objectIdWithoutSpace, body))
        }.map { response ->
            val xOid = response.headers().get("x-obs-oid") ?: ""
            // Missing headers become empty strings rather than errors, so a result can carry an
            // empty oid and hash.
            val xHash = response.headers().get("x-obs-hash") ?: ""
            ObsApi.ObsResult(xOid, xHash, getScdnUrlWithHash(xHash))
        }
    }

    companion object {
        private val TAG = InternalObsApi::class.java.simpleName

        private const val X_OBS_PARAMS = "x-obs-params"

        /**
         * The file name and token are fixed in this client's interceptor, so they apply to every
         * request made through the returned service.
         */
        fun getObsApi(fileName: String, accessToken: String? = null): ObsServiceApi {
            return getObsRetrofitClient(fileName, accessToken).create(ObsServiceApi::class.java)
        }

        private fun getObsRetrofitClient(
            fileName: String,
            accessToken: String? = null
        ): Retrofit {
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(ProvideCommonHeaders(fileName, accessToken))
            return Retrofit.Builder()
                .baseUrl(ServerSettings.instance.serverType.obsDomainUrl)
                .client(httpClient.build())
                .callbackExecutor(Executors.newCachedThreadPool())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
        }

        private class ProvideCommonHeaders(private val fileName: String, private val accessToken: String? = null) :
            Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                // A null accessToken is replaced by VVIDLogin.accessToken read at request time,
                // not when the client was built.
                return chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer ${accessToken ?: VVIDLogin.accessToken}")
                    .header(
                        X_OBS_PARAMS,
                        getXObsParams(fileName)
                    ).build())
            }
        }

        // URL-safe, unwrapped Base64 of the JSON upload parameters.
        private fun getXObsParams(fileName: String): String {
            // For file "a.png" this gives {"ver":"2.0","type":"image","name":"a.png"}, and type is
            // "image" whatever the file holds.
            val jsonParams = JsonObject().apply {
                addProperty("ver", "2.0")
                addProperty("type", "image")
                addProperty("name", fileName)
            }.toString().toByteArray()

            return Base64.encodeToString(jsonParams, Base64.URL_SAFE or Base64.NO_WRAP)
        }

        private var mKeyCount = 0
        fun getSynchronizedObjectId(): String {
            // Locking the companion object gives concurrent callers distinct ids, and the count
            // restarts from 1 in each new process.
            synchronized(this) {
                mKeyCount++
                return "objectId_$mKeyCount"
            }
        }
    }
}
