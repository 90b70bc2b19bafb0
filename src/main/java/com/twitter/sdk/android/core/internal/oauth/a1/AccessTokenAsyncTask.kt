/*
 * Posts an OAuth 1 access-token request with the verifier to Twitter on a background thread and
 * reports the outcome on the main thread. doInBackground sends the caller-supplied Authorization
 * and User-Agent headers. It stores a 2xx body in mResponse and returns any error body.
 * onPostExecute then calls onSucceed if a body was stored, or otherwise onFailure with the
 * returned string.
 */
package com.twitter.sdk.android.core.internal.oauth.a1

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.twitter.internal.utils.Utils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class AccessTokenAsyncTask(
    private val auth: String,
    private val userAgent: String,
    private val verifier: String,
    private val listener: OnOauth1CallbackListener
) : AsyncTask<Void?, Void?, String>() {

    private val TAG = AccessTokenAsyncTask::class.java.simpleName

    /**
     * Hands a successful response from the worker thread to onPostExecute. It stays null whenever
     * the request fails.
     */
    private val mResponse = AtomicReference<String>()

    override fun onPreExecute() {
        super.onPreExecute()

        Logger.d(TAG, "userAgent = " + userAgent)
    }

    override fun doInBackground(vararg params: Void?): String {
        var inputStream: InputStream? = null
        var body = ""
        try {
            val url = URL(getInputUrl())
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                doInput = true
                doOutput = false
                setRequestProperty("Authorization", auth)
                setRequestProperty("User-Agent", userAgent)
                // Both timeouts are 5000 ms. A timeout surfaces as an IOException and is caught
                // below.
                connectTimeout = TimeUnit.SECONDS.toMillis(5L).toInt()
                readTimeout = TimeUnit.SECONDS.toMillis(5L).toInt()
            }

            val responseCode = connection.responseCode
            Logger.d(TAG, "responseCode : " + responseCode)
            if (responseCode in 200..299) {
                inputStream = connection.inputStream
                val response = Utils.getResponse(inputStream)
                mResponse.set(response)
            } else {
                // For non-2xx codes the error stream is read, so the server's text can reach
                // onFailure.
                inputStream = connection.errorStream
                body = Utils.getResponse(inputStream)
                Logger.w(TAG, "Failed to get access token, response code: $responseCode message: $body")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return body
    }

    override fun onPostExecute(error: String) {
        super.onPostExecute(error)

        Logger.d(TAG, "")

        if (mResponse.get() != null) {
            // getAndSet clears the reference, so the same response is not handed out twice.
            val response = mResponse.getAndSet(null)
            listener.onSucceed(response)
        } else {
            listener.onFailure(error)
        }
    }

    override fun onCancelled() {
        super.onCancelled()
        Logger.d(TAG, "")
    }

    private fun getInputUrl(): String {
        return "https://api.twitter.com/oauth/access_token?oauth_verifier=$verifier"
    }
}
