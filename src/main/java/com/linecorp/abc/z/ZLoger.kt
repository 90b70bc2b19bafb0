/*
 * Writes info-level messages to Android's Log, tagged with the caller's class name plus a fixed
 * suffix. The array overload frames a title and one line per message between separator lines.
 */
package com.linecorp.abc.z

import android.util.Log

class ZLoger {
    companion object {
        fun i(from: Any, message: String) {
            Log.i("${from::class.java.name} ZZZZZ", message)
        }

        fun i(from: Any, title: String, messages: Array<String>) {
            val tag = "${from::class.java.name} ZZZZZ"
            Log.i(tag, "=")
            Log.i(tag, "====================================")
            Log.i(tag, "| $title")
            Log.i(tag, "------------------------------------")
            messages.forEach { Log.i(tag, it) }
            Log.i(tag, "------------------------------------")
        }
    }
}
