/*
 * Gives the current time either as epoch milliseconds or as a new Calendar set to that instant,
 * using the default time zone and locale.
 */
package com.linecorp.abc.z

import java.util.Calendar

class ZSyncTime {
    companion object {
        fun currentTimeMillis() = System.currentTimeMillis()

        /**
         * Without JvmName, this getter and getCalendar() would both compile to getCalendar on the
         * JVM.
         */
        @get:JvmName("calendarNow") val calendar: Calendar
            get() = Calendar.getInstance().also {
                it.timeInMillis = currentTimeMillis()
            }
        fun getCalendar() = calendar
    }
}
