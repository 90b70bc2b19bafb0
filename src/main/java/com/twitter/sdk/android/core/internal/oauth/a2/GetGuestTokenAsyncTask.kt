/*
 * Sends a body-less POST to the guest activation endpoint on a background thread and hands the
 * reply to an OnOauth2CallbackListener. doInBackground sets the Authorization and User-Agent
 * headers, keeps a 2xx body in mResponse and returns any error body. onPostExecute, on the main
 * thread, calls onSucceed when mResponse is set and onFailure with the returned text otherwise.
 * The flow matches AppAuthTokenAsyncTask except that no form body is written.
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
import java.util.concurrent.atomic.AtomicReference

class GetGuestTokenAsyncTask(private val auth: String, private val userAgent: String, private val listener: OnOauth2CallbackListener): AsyncTask<Void, Void, String>() {
    private val mResponse = AtomicReference<String>()
    private val TAG = GetGuestTokenAsyncTask::class.java.simpleName

    override fun onPreExecute() {
        super.onPreExecute()
        Logger.d(TAG, "inputUrl = ${getInputUrl()}")
        Logger.d(TAG, "auth = <redacted>")
        Logger.d(TAG, "userAgent = $userAgent")
    }

    /**
     * error is empty both after an IOException and after a 2xx reply; only mResponse tells the two
     * apart.
     */
    override fun onPostExecute(error: String) {
        super.onPostExecute(error)
        Logger.d(TAG, "")
        if (mResponse.get() != null) {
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
            // No request body is written, so the POST carries only the headers set below.
            urlConnection.doOutput = false
            urlConnection.setRequestProperty("Authorization", auth)
            urlConnection.setRequestProperty("User-Agent", userAgent)

            // Reading the status sends the request and waits for the reply.
            val responseCode = urlConnection.responseCode
            Logger.d(TAG, "responseCode : $responseCode")

            // Non-2xx replies return the error body and leave mResponse null, so onPostExecute
            // reports failure.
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
            // The exception is only printed and mResponse stays null, so onFailure receives
            // errorMsg, which is empty unless an error body was already read.
            e1.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        return errorMsg
    }

    private fun getInputUrl(): String {
        return "https://api.twitter.com/1.1/guest/activate.json"
    }

}
