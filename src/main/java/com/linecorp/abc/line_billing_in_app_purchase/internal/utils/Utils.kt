/*
 * Holds helpers that read a stream fully as UTF-8 text, check a product id's shape, and pull a
 * user id from a JSON receipt's developer payload.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset
import java.util.regex.Pattern

import jp.quatenex.common.android.billing.google.util.PayloadUtil

import org.json.JSONException
import org.json.JSONObject

object Utils {

    @Throws(IOException::class)
    fun getResponse(inputStream: InputStream): String {
        return convert(inputStream)
    }

    @Throws(IOException::class)
    private fun convert(`is`: InputStream): String {
        val `in` = BufferedReader(InputStreamReader(`is`, Charset.forName("UTF-8")))
        // use closes the reader, and with it the stream, even when reading throws.
        return `in`.use { readAll(it) }
    }

    @Throws(IOException::class)
    private fun readAll(rd: Reader): String {
        val sb = StringBuilder()
        var cp: Int
        // Reads one UTF-16 char at a time until read returns -1.
        do {
            cp = rd.read()
            if (cp == -1) break
            sb.append(cp.toChar())
        } while (true)

        return sb.toString()
    }

    fun isValidGoogleProductId(productId: String): Boolean {
        // Only the first run must be lowercase letters or digits, since the trailing group matches
        // any other characters. For example, "abc.Def" matches but "Abc" does not.
        val p = Pattern.compile("^[a-z0-9]+(.?_?)*$")
        val m = p.matcher(productId)
        return m.matches()
    }

    fun getUserIdFromGoogleReceipt(receipt: String): String? {
        try {
            val data = JSONObject(receipt)
            // Only a JSONException leads to the null return. A missing developerPayload is passed
            // on as optString's default.
            val payload = data.optString("developerPayload")
            val napId = PayloadUtil.separatePayload(payload)
            return napId.userId
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }
}
