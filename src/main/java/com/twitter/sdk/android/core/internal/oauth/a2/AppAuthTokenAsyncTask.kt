/*
 * Requests an OAuth 2 token with a form-encoded POST on a background thread and reports the
 * outcome to an OnOauth2CallbackListener. doInBackground sends grantType with the given
 * Authorization and User-Agent headers, keeps a 2xx body in mResponse and returns any error body.
 * onPostExecute runs on the main thread and calls onSucceed when mResponse is set, or onFailure
 * with the returned text otherwise.
 */
package com.twitter.sdk.android.core.internal.oauth.a2

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.twitter.internal.utils.Utils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

class AppAuthTokenAsyncTask(private val auth: String, private val userAgent: String, private val grantType: String, private val listener: OnOauth2CallbackListener): AsyncTask<Void, Void, String>() {
    /**
     * The worker thread writes this only on a 2xx reply, and the main thread reads it afterwards;
     * null means the request failed.
     */
    private val mResponse = AtomicReference<String>()
    private val TAG = AppAuthTokenAsyncTask::class.java.simpleName

    override fun onPreExecute() {
        super.onPreExecute()
        Logger.d(TAG, "inputUrl = ${getInputUrl()}")
        Logger.d(TAG, "auth = <redacted>")
        Logger.d(TAG, "userAgent = $userAgent")
        Logger.d(TAG, "grantType = $grantType")
    }

    /**
     * error is the body of a non-2xx reply, or empty when an IOException was thrown.
     */
    override fun onPostExecute(error: String) {
        super.onPostExecute(error)
        Logger.d(TAG, "")
        if (mResponse.get() != null) {
            // Clearing the reference hands the body to the listener only once.
            val data = mResponse.getAndSet(null)
            listener.onSucceed(data)
        } else {
            listener.onFailure(error)
        }
    }

    override fun onCancelled() {
        super.onCancelled()
        Logger.d(TAG, "")
    }

    override fun doInBackground(vararg params: Void?): String {
        var inputStream: InputStream? = null
        var errorMsg = ""
        try {
            val url = URL(getInputUrl())
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnection.requestMethod = "POST"
            urlConnection.doInput = true
            urlConnection.doOutput = true
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            urlConnection.setRequestProperty("charset", "UTF-8")
            urlConnection.setRequestProperty("Authorization", auth)
            urlConnection.setRequestProperty("User-Agent", userAgent)

            val parameters = HashMap<String, String>()
            parameters["grant_type"] = grantType
            val query = Utils.makeQueryString(parameters)

            val urlParameters = query.toByteArray(charset("UTF-8"))
            // The body must be written and the stream closed before responseCode is read, since
            // that read sends the request.
            val os = urlConnection.outputStream
            os.write(urlParameters)
            os.flush()
            os.close()

            val responseCode = urlConnection.responseCode
            Logger.d(TAG, "responseCode : $responseCode")

            // Any status outside 200..299, such as 401, is read from errorStream and leaves
            // mResponse null.
            if (responseCode !in 200..299) {
                inputStream = urlConnection.errorStream
                errorMsg = Utils.getResponse(inputStream)
                Logger.w(TAG, "Failed to get access token, response code: $responseCode message: $errorMsg")

            } else {
                inputStream = urlConnection.inputStream
                val responseBody = Utils.getResponse(inputStream)
                mResponse.set(responseBody)
                Logger.d(TAG, "responseBody received")
            }

        } catch (e1: IOException) {
            // The exception is only printed, so the listener gets onFailure with whatever errorMsg
            // held, usually an empty string.
            e1.printStackTrace()
        } finally {
            try {
                // inputStream is null when the request failed before either stream was picked.
                inputStream?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        return errorMsg
    }

    private fun getInputUrl(): String {
        return "https://api.twitter.com/oauth2/token"
    }
}
