/*
 * Extension point: each registered subclass receives every Logger call's level, tag, message and
 * formatted line.
 */
package com.linecorp.abc.logger

abstract class AbstractLogger {
    abstract fun interceptLog(logLevel: Logger.Level, logTag: String, logRaw: String, logStructure: String)
}
