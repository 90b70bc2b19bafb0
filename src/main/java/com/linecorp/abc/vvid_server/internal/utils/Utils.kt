/*
 * Builds HTTP header values from device and locale data, reads a response stream into a string,
 * and resolves a country code through chained callbacks. Country resolution first checks the
 * stored SIM country. Otherwise it runs a public IP task and then a country lookup task on that
 * address. Each task's listener is adapted to a Kotlin lambda, and each branch passes an uppercase
 * code to the caller.
 */
package com.linecorp.abc.vvid_server.internal.utils

import android.os.Build
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.internal.task.CountryCodeTask
import com.linecorp.abc.vvid_server.internal.task.PublicIpAddressTask
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset
import java.util.Locale

object Utils {

    fun createUserAgent(versionName: String): String =
        "Vvid-Android-app/$versionName (Android/${Build.VERSION.RELEASE}) ${Build.MODEL}; ${Build.MANUFACTURER}"

    fun createAcceptLanguage(): String {
        val defaultLanguage = Locale.getDefault().toLanguageTag()
        // Only the two Chinese region tags are rewritten to script-qualified forms (for example,
        // default locale zh-CN yields zh-Hans-CN); every other tag passes through unchanged.
        return when (defaultLanguage) {
            "zh-CN" -> "zh-Hans-CN"
            "zh-TW" -> "zh-Hant-TW"
            else -> defaultLanguage
        }
    }

    fun getCountryCode(publicIpAddress: String, callback: (String?) -> Unit) {
        CountryCodeTask(publicIpAddress, object : CountryCodeTask.OnCountryCodeListener {
            override fun onResponse(countryCode: String?) {
                callback(countryCode)
            }
        }).execute()
    }

    fun getPublicIpAddress(callback: (String?) -> Unit) {
        PublicIpAddressTask(object : PublicIpAddressTask.OnPublicIpAddressListener {
            override fun onResponse(ipAddress: String?) {
                callback(ipAddress)
            }
        }).execute()
    }

    fun getResponse(inputStream: InputStream) = convert(inputStream)

    private fun convert(inputStream: InputStream): String {
        // use closes the reader, and with it the wrapped stream, even when reading throws.
        return BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8"))).use { readAll(it) }
    }

    /**
     * Reads one char at a time until read returns -1, so an empty stream yields an empty string.
     */
    private fun readAll(rd: Reader): String {
        val sb = StringBuilder()
        var cp: Int = rd.read()

        while (cp != -1) {
            sb.append(cp.toChar())
            cp = rd.read()
        }

        return sb.toString()
    }

    // Uses the SIM country if known; otherwise looks it up from the public IP,
    // falling back to the default locale's country when a lookup yields nothing.
    fun requestCountryCode(callback: (String) -> Unit) {
        val simCountryIsoCode = ServerSettings.instance.simCountryIsoCode
        if (simCountryIsoCode.isEmpty()) {
            getPublicIpAddress { publicIpAddress ->
                if (publicIpAddress.isNullOrEmpty()) {
                    // If the default locale has no country, an empty string reaches the callback
                    // here.
                    callback(Locale.getDefault().country.uppercase(Locale.US))
                } else {
                    getCountryCode(publicIpAddress) {
                        if (it.isNullOrEmpty()) {
                            callback(Locale.getDefault().country.uppercase(Locale.US))
                        } else {
                            callback(it.uppercase(Locale.US))
                        }
                    }
                }
            }
        } else {
            // Uppercases with the default locale, unlike the Locale.US calls in the lookup
            // branches.
            callback(simCountryIsoCode.uppercase())
        }
    }
}
