/*
 * Fetches the server's version string on a background thread and hands it to a callback on the
 * main thread. The constructor fixes which server type to query. doInBackground derives a base URL
 * from that type's GraphQL URL, sends a GET with 2-second timeouts, parses the JSON body and reads
 * its version field. onPostExecute then logs and delivers that value. IO, argument and JSON
 * failures are caught and leave the result as an empty string, so they reach the callback as ""
 * rather than as exceptions.
 */
package com.linecorp.abc.vvid_server.internal.task

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.ServerConstants
import com.linecorp.abc.vvid_server.internal.utils.Utils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class CheckServerVersionTask(private val currentServerType: ServerConstants.ServerType, private val callback: (String) -> Unit): AsyncTask<Void, Void, String>() {
    private val TAG = CheckServerVersionTask::class.java.simpleName

    override fun onPreExecute() {
        super.onPreExecute()

        Logger.d(TAG, "current server type : $currentServerType")
    }

    override fun doInBackground(vararg params: Void?): String {
        var inputStream: InputStream? = null
        var serverVersion: String = ""

        try {
            // Strips a trailing "/graphql" so the request goes to the server root, e.g. a URL
            // ending in .../graphql loses that segment; a URL without that suffix is used
            // unchanged.
            val inputUrl = currentServerType.graphqlServerUrl.removeSuffix("/graphql")
            Logger.d(TAG, "input url : $inputUrl")

            val connection = FirebasePerfUrlConnection.instrument(URL(inputUrl).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.doOutput = false
            connection.connectTimeout = TimeUnit.SECONDS.toMillis(2).toInt()
            connection.readTimeout = TimeUnit.SECONDS.toMillis(2).toInt()

            // Reading responseCode sends the request; for an error status of 400 or above, the
            // inputStream access below throws an IOException, which is caught and leaves the
            // version empty.
            Logger.d(TAG, "response code : ${connection.responseCode}")

            inputStream = connection.inputStream ?: null
            inputStream?.let {
                val responseBody = Utils.getResponse(it)
                Logger.d(TAG, "responseBody: $responseBody")

                val jsonObject = JSONObject(responseBody)
                // optString returns an empty string when the key is absent, so a body without a
                // version field still completes normally with "".
                serverVersion = jsonObject.optString("version")

            }
        } catch (e: IOException) {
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
        return serverVersion
    }

    override fun onPostExecute(serverVersion: String) {
        super.onPostExecute(serverVersion)

        Logger.d(TAG, "server version : $serverVersion")
        callback?.invoke(serverVersion)
    }
}
