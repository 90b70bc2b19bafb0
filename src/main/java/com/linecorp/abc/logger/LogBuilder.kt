/*
 * Builds the formatted line that Logger hands to each registered logger. The line holds the
 * message, plus any throwable's stack trace, prefixed with the thread name and the file, line,
 * short class name and method of one frame of the current call stack.
 */
package com.linecorp.abc.logger

import java.text.MessageFormat
import java.util.regex.Pattern

private const val MAX_TAG_LENGTH = 23
private val ANONYMOUS_CLASS: Pattern = Pattern.compile("(\\$\\d+)+$")

fun rawLog(logLevel: Logger.Level, logTag: String, logMsg: String, enablePrintLog: Boolean, throwable: Throwable?): String {
    return buildLogMsg(if (throwable == null) logMsg else logMsg + "\n" + throwable.stackTraceToString())
}

/**
 * Example: class name com.app.Foo$1$2 loses its trailing $1$2, then its package, giving Foo. Names
 * longer than 23 characters are cut to 23.
 */
private fun createStackElementTag(element: StackTraceElement): String {
    var tag = element.className
    val m = ANONYMOUS_CLASS.matcher(tag)
    if (m.find()) {
        tag = m.replaceAll("")
    }
    tag = tag.substring(tag.lastIndexOf('.') + 1)
    return if (tag.length > MAX_TAG_LENGTH) tag.substring(0, MAX_TAG_LENGTH) else tag
}

private fun buildLogMsg(message: String): String {
    var logMsg = ""
    val elements = Thread.currentThread().stackTrace
    // The frame at a fixed depth of 5 is read, so adding or removing a call level on the way here
    // changes which frame is reported.
    val tag = createStackElementTag(elements[5])
    logMsg += MessageFormat.format(
        "(thread : {0})[({1}:{2}){3}.{4}] {5}", Thread.currentThread().name,
        elements[5].fileName, elements[5].lineNumber, tag, elements[5].methodName, message
    )
    return logMsg
}
