/*
 * Checks Logger's global list of loggers. An added AbstractLogger receives each level's tag and
 * raw message until it is removed, and an error logged with a throwable carries its class and
 * message in the formatted text. Each test removes its logger so that it receives nothing
 * afterwards.
 */
package com.linecorp.abc.logger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoggerTest {
    private val received = ArrayList<Triple<Logger.Level, String, String>>()
    private val logger = object : AbstractLogger() {
        override fun interceptLog(logLevel: Logger.Level, logTag: String, logRaw: String, logStructure: String) {
            received.add(Triple(logLevel, logTag, logRaw))
        }
    }

    @Test
    fun addedLoggerReceivesEachLevelUntilRemoved() {
        Logger.addLogger(logger)
        Logger.d("TagD", "debug")
        Logger.i("TagI", "info")
        Logger.w("TagW", "warn")
        Logger.e("TagE", "error")
        // The error logged after removal must not arrive, which the list comparison below
        // confirms.
        Logger.removeLogger(logger)
        Logger.e("TagE", "after removal")
        assertEquals(
            listOf(
                Triple(Logger.Level.DEBUG, "TagD", "debug"),
                Triple(Logger.Level.INFO, "TagI", "info"),
                Triple(Logger.Level.WARNING, "TagW", "warn"),
                Triple(Logger.Level.ERROR, "TagE", "error"),
            ),
            received,
        )
    }

    @Test
    fun formattedLineCarriesTheThrowable() {
        var line = ""
        val structure = object : AbstractLogger() {
            override fun interceptLog(logLevel: Logger.Level, logTag: String, logRaw: String, logStructure: String) {
                line = logStructure
            }
        }
        Logger.addLogger(structure)
        Logger.e("TagE", IllegalStateException("disk full"))
        Logger.removeLogger(structure)
        // logStructure, not logRaw, is the text that must contain the exception's name and
        // message.
        assertTrue(line, line.contains("IllegalStateException: disk full"))
    }
}
