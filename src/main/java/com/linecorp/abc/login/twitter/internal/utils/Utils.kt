package com.linecorp.abc.login.twitter.internal.utils

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import java.nio.charset.Charset

object Utils {

    /**
     * Reads the whole body as UTF-8 and closes the stream. A missing stream (an error response
     * with no body) gives "".
     */
    fun getResponse(inputStream: InputStream?): String {
        if (inputStream == null) {
            return ""
        }
        BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8"))).use {
            return it.readText()
        }
    }

    /**
     * Form-encodes the parameters, e.g. {grant_type=client_credentials} gives
     * "grant_type=client_credentials".
     */
    fun makeQueryString(parameters: HashMap<String, String>): String {
        return parameters.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }
}
