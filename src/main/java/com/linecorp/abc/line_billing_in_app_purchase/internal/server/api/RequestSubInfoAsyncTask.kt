/*
 * Fetches subscription info for an order from the billing server with GET requests, retried on a
 * background thread, and reports a parsed response or a failure to the listener on the main
 * thread. The domain URL, order id and user hash are joined into the request URL. A 2xx body is
 * parsed into GetSubscriptionInfoResponse and kept in an atomic reference, and onPostExecute hands
 * it over and clears it.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.server.api

import android.os.AsyncTask

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.line_billing_in_app_purchase.internal.server.model.GetSubscriptionInfoResponse
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.line_billing_in_app_purchase.internal.utils.Utils

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException

internal class RequestSubInfoAsyncTask(
        private val domainUrl: String,
        private val nhnOrderId: String,
        private val userHash: String,
        private val retryCount: Int,
        private val listener: OnRequestSubInfoListener
) : AsyncTask<Void, Void, Int>() {

    private val TAG = RequestSubInfoAsyncTask::class.java.simpleName

    private val mResponse = AtomicReference<GetSubscriptionInfoResponse>()

    @Suppress("DEPRECATION")
    override fun doInBackground(vararg params: Void?): Int? {
        var retry = 0

        // Attempts are capped at five: retryCount 3 gives up to three requests, and zero or less
        // sends none and ends in onFailure. Attempts run back to back with no delay.
        while (retry < Math.min(retryCount, 5)) {
            retry++

            if (mResponse.get() != null) {
                break
            }

            var inputStream: InputStream? = null

            try {
                var requestURL = domainUrl + "subscription/" + nhnOrderId + "?userHash=" + userHash
                val url = URL(requestURL)

                Logger.d(TAG, "request URL : $requestURL")

                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

                connection.requestMethod = "GET"
                connection.doInput = true
                connection.doOutput = false
                connection.setRequestProperty("Accept-Encoding", "gzip")
                connection.setRequestProperty("Connection", "Keep-Alive")

                val responseCode = connection.responseCode
                Logger.d(TAG, "responseCode : $responseCode")

                // Any non-2xx code leaves the response unset, so the loop tries again while
                // attempts remain.
                if (200 <= responseCode && responseCode <= 299) {
                    inputStream = connection.inputStream
                    val responseBody = Utils.getResponse(inputStream)
                    Logger.d(TAG, "responseBody: $responseBody")

                    mResponse.set(GetSubscriptionInfoResponse(responseBody))
                } else {
                    // The error stream is read only so that its body can be logged.
                    inputStream = connection.errorStream
                    Logger.w(TAG, "Failed to get access token, response code: $responseCode message: ${Utils.getResponse(inputStream)}")
                }

            } catch (e: IOException) {
                // Network, URL and JSON parse errors are only printed, and each counts as one
                // failed attempt.
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return 0
    }

    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        Logger.d(TAG, "")

        if (mResponse.get() != null) {
            listener.onSucceed(mResponse.getAndSet(null))
        } else {
            listener.onFailure()
        }
    }

    /**
     * A cancelled task gets this call instead of onPostExecute, so the listener is never told the
     * outcome.
     */
    override fun onCancelled() {
        super.onCancelled()
        Logger.d(TAG, "")
    }

    internal interface OnRequestSubInfoListener {
        fun onSucceed(response: GetSubscriptionInfoResponse)
        fun onFailure()
    }
}
