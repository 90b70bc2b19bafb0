/*
 * Looks up the country code for a given public IP address by querying a geolocation JSON service
 * over HTTP, and reports the result to a listener on the main thread. doInBackground builds the
 * request URL from the constructor's address and sends a GET with 3-second timeouts. On a 2xx
 * status it reads the country code field from the body. onPostExecute passes the result, possibly
 * null, to the listener. Non-2xx responses, IO and JSON errors, and a null or missing field all
 * end as a null country code.
 */
package com.linecorp.abc.vvid_server.internal.task

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.internal.utils.Utils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class CountryCodeTask(private val publicIpAddress: String, private val listener: OnCountryCodeListener): AsyncTask<Void, Void, String>() {
    private val TAG = CountryCodeTask::class.java.simpleName

    /**
     * Invoked on the main thread once per task run; countryCode is null whenever the lookup failed
     * or the field was missing.
     */
    interface OnCountryCodeListener {
        fun onResponse(countryCode: String?)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        Logger.d(TAG, "")
    }

    override fun doInBackground(vararg params: Void?): String? {
        var inputStream: InputStream? = null
        try {
            val connection = FirebasePerfUrlConnection.instrument(URL(getInputUrl()).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.connectTimeout = 3_000
            connection.readTimeout = 3_000

            val responseCode = connection.responseCode
            Logger.d(TAG, "responseCode : $responseCode")

            // Only 200-299 counts as success; e.g. a 404 goes to the else branch, logs the error
            // body and falls through to the final return null.
            if (200 <= responseCode && 299 >= responseCode) {
                inputStream = connection.inputStream
                val responseBody = Utils.getResponse(inputStream)
                Logger.d(TAG, "responseBody: $responseBody")

                val jsonObject = JSONObject(responseBody)
                // isNull is true both when the key is missing and when it holds JSON null, so
                // either case returns null instead of letting getString throw.
                return if (false == jsonObject.isNull("geoplugin_countryCode")) {
                    jsonObject.getString("geoplugin_countryCode")
                } else null
            } else {
                // The error body is read only for logging; the method still returns null
                // afterwards.
                val errorStream = connection.errorStream
                Logger.w(TAG, "Failed to get access token, response code: $responseCode"
                        + " message: " + Utils.getResponse(errorStream))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on every exit, including the early returns above, so the success stream is
            // closed before the result is delivered.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onPostExecute(countryCode: String?) {
        super.onPostExecute(countryCode)

        Logger.d(TAG, "countryCode : $countryCode")
        listener.onResponse(countryCode)
    }

    private fun getInputUrl(): String {
        val ipAddress = publicIpAddress
        // Plain HTTP request; the address is appended unchanged as the ip query parameter.
        return "http://www.geoplugin.net/json.gp?ip=$ipAddress"
    }
}
