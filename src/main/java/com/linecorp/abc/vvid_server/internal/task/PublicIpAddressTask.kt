/*
 * Discovers the device's public IP address by querying an address-echo JSON service, and reports
 * it to a listener on the main thread. doInBackground sends a GET with 3-second timeouts to a
 * fixed HTTPS URL. On a 2xx status it returns the ip field of the JSON body. onPostExecute logs
 * that value and passes it on. Any non-2xx status, IO or JSON failure, or null or missing ip field
 * becomes a null result.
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

class PublicIpAddressTask(private val listener: OnPublicIpAddressListener): AsyncTask<Void, Void, String>() {
    private val TAG = PublicIpAddressTask::class.java.simpleName

    /**
     * Called once on the main thread with the address string, or with null when it could not be
     * obtained.
     */
    interface OnPublicIpAddressListener {
        fun onResponse(ipAddress: String?)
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

            // Accessing responseCode performs the connection and request. A connect or read that
            // exceeds 3,000 ms raises a SocketTimeoutException, which is an IOException and is
            // caught below as a null result.
            val responseCode = connection.responseCode
            Logger.d(TAG, "responseCode : $responseCode")

            if (200 <= responseCode && 299 >= responseCode) {
                inputStream = connection.inputStream
                val responseBody = Utils.getResponse(inputStream)
                Logger.d(TAG, "responseBody: $responseBody")

                val jsonObject = JSONObject(responseBody)
                // isNull covers both a missing ip key and an explicit JSON null, which avoids a
                // JSONException from getString.
                return if (false == jsonObject.isNull("ip")) {
                    jsonObject.getString("ip")
                } else null
            } else {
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
            // Runs on all paths, including the returns inside try and catch, so the body stream is
            // closed before the result reaches the listener.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onPostExecute(ipAddress: String?) {
        super.onPostExecute(ipAddress)

        Logger.d(TAG, "ip address : $ipAddress")
        listener.onResponse(ipAddress)
    }

    private fun getInputUrl(): String {
        // format=json requests a JSON object body, which the ip field lookup in doInBackground
        // depends on.
        return "https://api6.ipify.org?format=json"
    }
}
