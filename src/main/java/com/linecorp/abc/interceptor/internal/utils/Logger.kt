/*
 * Wraps android.util.Log so that each message, logged under the caller's own tag, is prefixed with
 * the thread name, file, line, class and method of the calling frame.
 */
package com.linecorp.abc.interceptor.internal.utils

import android.util.Log
import java.text.MessageFormat
import java.util.regex.Pattern

internal object Logger {
  private const val MAX_TAG_LENGTH = 23
  private val ANONYMOUS_CLASS: Pattern = Pattern.compile("(\\$\\d+)+$")

  fun v(
    tag: String,
    message: String,
  ) {
    Log.v(tag, buildLogMsg(message))
  }

  fun d(
    tag: String,
    message: String,
  ) {
    Log.d(tag, buildLogMsg(message))
  }

  fun i(
    tag: String,
    message: String,
  ) {
    Log.i(tag, buildLogMsg(message))
  }

  fun w(
    tag: String,
    message: String,
    throwable: Throwable?,
  ) {
    Log.w(tag, buildLogMsg(message), throwable)
  }

  fun e(
    tag: String,
    message: String,
    throwable: Throwable?,
  ) {
    Log.e(tag, buildLogMsg(message), throwable)
  }

  /**
   * Shortens a frame's class name by removing trailing anonymous suffixes, dropping the package
   * and cutting the result to MAX_TAG_LENGTH; com.example.Foo$1$2 becomes Foo.
   */
  private fun createStackElementTag(element: StackTraceElement): String {
    var tag: String = element.className
    val m = ANONYMOUS_CLASS.matcher(tag)
    if (m.find()) {
      tag = m.replaceAll("")
    }

    val allName = tag.substring(tag.lastIndexOf('.') + 1)
    return if (allName.length > MAX_TAG_LENGTH) allName.substring(0, MAX_TAG_LENGTH) else allName
  }

  private fun buildLogMsg(message: String): String {
    // The frame is taken at a fixed depth of four, so adding a call layer between a public method
    // and this one changes which frame is reported.
    val element: StackTraceElement = Thread.currentThread().stackTrace[4]
    val allName = createStackElementTag(element)
    val fileName = element.fileName
    val threadName = Thread.currentThread().name
    val methodName = element.methodName
    val builder = StringBuilder()
    return builder
      .append(
        MessageFormat.format(
          "(thread : {0})[({1}:{2}){3}.{4}] {5}",
          threadName,
          fileName,
          element.lineNumber,
          allName,
          methodName,
          message,
        ),
      ).toString()
  }
}
