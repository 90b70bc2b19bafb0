/*
 * Global dispatcher: each level method builds one formatted line through rawLog, then passes it to
 * every registered AbstractLogger in registration order. The object prints nothing itself, so
 * output exists only through added loggers. The logger list and print flag are shared by all
 * callers without synchronization.
 */
package com.linecorp.abc.logger

object Logger {
    private var mEnablePrintLog = true
    /**
     * Duplicates are allowed, so adding one logger twice makes it called twice per log, and
     * removeLogger drops only the first match. interceptLog must not add or remove loggers:
     * changing the list while a loop walks it throws ConcurrentModificationException.
     */
    private val mLoggerArray = ArrayList<AbstractLogger>()

    fun addLogger(logger: AbstractLogger) {
        mLoggerArray.add(logger)
    }

    fun removeLogger(logger: AbstractLogger) {
        mLoggerArray.remove(logger)
    }

    fun enablePrintLog(isEnable: Boolean) {
        mEnablePrintLog = isEnable
    }

    /**
     * The plain message goes into the logRaw parameter and the formatted line into logStructure,
     * and every level method passes them in this same order.
     */
    fun v(tag: String, message: String) {
        val rawLog = rawLog(Level.VERBOSE, tag, message, mEnablePrintLog, null)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.VERBOSE, tag, message, rawLog)
        }
    }

    fun d(tag: String, message: String) {
        val rawLog = rawLog(Level.DEBUG, tag, message, mEnablePrintLog, null)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.DEBUG, tag, message, rawLog)
        }
    }

    fun i(tag: String, message: String) {
        val rawLog = rawLog(Level.INFO, tag, message, mEnablePrintLog, null)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.INFO, tag, message, rawLog)
        }
    }

    fun w(tag: String, message: String) {
        val rawLog = rawLog(Level.WARNING, tag, message, mEnablePrintLog, null)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.WARNING, tag, message, rawLog)
        }
    }

    /**
     * Throwable-only overloads send an empty message to loggers, so the stack trace appears only
     * in the formatted line. A null throwable leaves just the prefix.
     */
    fun w(tag: String, t: Throwable?) {
        val rawLog = rawLog(Level.WARNING, tag, "", mEnablePrintLog, t)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.WARNING, tag, "", rawLog)
        }
    }

    fun w(tag: String, message: String, t: Throwable?) {
        val rawLog = rawLog(Level.WARNING, tag, message, mEnablePrintLog, t)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.WARNING, tag, message, rawLog)
        }
    }

    fun e(tag: String, message: String) {
        val rawLog = rawLog(Level.ERROR, tag, message, mEnablePrintLog, null)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.ERROR, tag, message, rawLog)
        }
    }

    fun e(tag: String, t: Throwable?) {
        val rawLog = rawLog(Level.ERROR, tag, "", mEnablePrintLog, t)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.ERROR, tag, "", rawLog)
        }
    }

    fun e(tag: String, message: String, t: Throwable?) {
        val rawLog = rawLog(Level.ERROR, tag, message, mEnablePrintLog, t)
        for (logger in mLoggerArray) {
            logger.interceptLog(Level.ERROR, tag, message, rawLog)
        }
    }

    /**
     * The value holds a one-letter level code that loggers can use when printing.
     */
    enum class Level(val value: String) {
        VERBOSE("V"),
        DEBUG("D"),
        INFO("I"),
        WARNING("W"),
        ERROR("E")
    }
}
