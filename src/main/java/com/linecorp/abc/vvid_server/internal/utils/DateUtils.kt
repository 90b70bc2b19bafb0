package com.linecorp.abc.vvid_server.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The server's DateTime values are ISO-8601 strings with a zone, e.g. "2021-03-04T05:06:07.890Z"
 * or "2021-03-04T14:06:07+09:00".
 */
object DateUtils {

    private val PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * Returns Date(0) when the text is not a DateTime, so a time of 0 means failure.
     */
    fun parse(date: String): Date {
        // SimpleDateFormat reads exactly milliseconds: longer fractions are cut to 3 digits.
        val text = date.replace(Regex("(\\.\\d{3})\\d+"), "$1")
        for (pattern in PATTERNS) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text) ?: continue
            } catch (e: ParseException) {
            }
        }
        return Date(0)
    }

    /**
     * Epoch milliseconds of a DateTime, or null when it cannot be parsed.
     */
    fun StringToLong(date: String): Long? = parse(date).time.takeIf { it != 0L }

    /**
     * A log line telling how long an access token expiring at [expiredTime] (epoch ms) has left.
     */
    fun getAccessTokenExpiredTimeLeft(expiredTime: Long): String {
        val left = expiredTime - System.currentTimeMillis()
        return "Access token expires at ${Date(expiredTime)}, " +
                "${TimeUnit.MILLISECONDS.toMinutes(left)} minutes (${TimeUnit.MILLISECONDS.toSeconds(left)} s) left."
    }
}
