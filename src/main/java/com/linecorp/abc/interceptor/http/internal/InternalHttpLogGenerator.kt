/*
 * Turns one finished OkHttp exchange into a readable log entry and an error flag. build collects
 * the request line, selected request headers, all response headers and both bodies into one text
 * block. processRequestBody and processResponseBody put in a placeholder when a body has an
 * unsupported encoding, cannot be replayed or looks binary. The response text is then parsed as
 * JSON, so a non-empty errors array marks the exchange as failed even with a 2xx status. The
 * response is read from buffered copies, so the body stays readable for whoever consumes it next.
 */
package com.linecorp.abc.interceptor.http.internal

import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import org.json.JSONException
import org.json.JSONObject

class InternalHttpLogGenerator {
  fun build(
    request: Request,
    response: Response,
  ): HttpLogResult {
    val requestUri = request.url.toString()

    val requestHeaders =
      request.headers
        .filter {
          // Header names are matched with exact case, so a request that sends content-type in
          // lower case drops that header from the log; Authorization is kept, but its value is
          // swapped for a fixed mask on the next line.
          it.first in listOf("Content-Type", "User-Agent", "Accept-Language", "Authorization", "X-APOLLO-OPERATION-NAME")
        }.map { if (it.first == "Authorization") it.first to "██" else it }

    // This is null when the request has no body, and the template below then prints the text null.
    val requestBody = processRequestBody(request)

    val responseHeaders = response.headers.toList()
    val responseCode = response.code
    val responseBody = processResponseBody(response)
    val hasError = responseBody.hasErrorInResponseBody()
    // A status of 400 or above, or a JSON body with a non-empty errors array, marks the entry as
    // failed; for example a 200 whose body is {"errors":[{}]} still gets the warning mark.
    val emoji = if (hasError || responseCode >= 400) "⁉️" else "✅"
    val buildLog =
      "$emoji Request http ${request.method}\nuri: $requestUri\nheaders: $requestHeaders\nbody: $requestBody" +
        "\n\nResponse http\nstatusCode: $responseCode\nheaders: $responseHeaders\nbody: $responseBody"
    return HttpLogResult(
      isError = hasError || responseCode >= 400,
      log = "\n$buildLog",
    )
  }

  private fun processRequestBody(request: Request): String? =
    request.body?.run {
      // The checks run in this order so that encoded, duplex and one-shot bodies are never written
      // out; writing a one-shot body here would use up the single write the actual call relies on.
      when {
        bodyHasUnknownEncoding(request.headers) -> "(encoded body omitted)"
        isDuplex() -> "(duplex request body omitted)"
        isOneShot() -> "(one-shot body omitted)"
        else -> {
          Buffer().let { buffer ->
            writeTo(buffer)
            // Uses the charset from the Content-Type parameter and falls back to UTF-8 when the
            // type or its charset is absent.
            val charset = contentType()?.charset(UTF_8) ?: UTF_8
            if (buffer.isProbablyUtf8()) buffer.readString(charset) else "(binary body omitted)"
          }
        }
      }
    }

  private fun processResponseBody(response: Response): String =
    response.body?.run {
      val buffer =
        if (!response.promisesBody()) {
          // A HEAD reply or a 204 or 304 status carries no body, so a marker string is logged
          // instead of reading.
          return@run "!promisesBody()"
        } else if (bodyHasUnknownEncoding(response.headers)) {
          return@run "(encoded body omitted)"
        } else {
          val source = source()
          // Asks for the whole body so that the source's buffer holds all of it; requesting bytes
          // does not consume them, so the body stays readable downstream.
          source.request(Long.MAX_VALUE)
          source.buffer.run {
            if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
              // Decompresses a clone, which leaves the buffered gzip bytes intact for the real
              // consumer.
              GzipSource(clone()).use { gzippedSource ->
                Buffer().also { it.writeAll(gzippedSource) }
              }
            } else {
              this
            }
          }
        }

      val contentLength = contentLength()
      val charset: Charset = contentType()?.charset(UTF_8) ?: UTF_8
      // The result is not used; the body is logged either way.
      buffer.isProbablyUtf8()
      // A declared length of zero logs an empty string, while an unknown length, reported as -1,
      // still reads the buffer.
      if (contentLength != 0L) {
        val clonedBuffer = buffer.clone().readString(charset)
        return@run clonedBuffer
      } else {
        ""
      }
    } ?: "Failed (response.body == null)"

  /**
   * Only a missing header, identity or gzip (compared case-insensitively) counts as readable; for
   * example Content-Encoding br returns true, and the body is replaced by a placeholder.
   */
  private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
    val contentEncoding = headers["Content-Encoding"]
    return contentEncoding != null &&
      !contentEncoding.equals("identity", ignoreCase = true) &&
      !contentEncoding.equals("gzip", ignoreCase = true)
  }

  /**
   * Returns true if the body in question probably contains human readable text. Uses a small sample
   * of code points to detect unicode control characters commonly used in binary file signatures.
   */
  private fun Buffer.isProbablyUtf8(): Boolean {
    try {
      val prefix = Buffer()
      // At most 64 bytes are copied, and the loop below inspects at most 16 code points of them.
      val byteCount = size.coerceAtMost(64)
      copyTo(prefix, 0, byteCount)
      repeat(16) {
        // A sample that runs out before a control character is found counts as text, so an empty
        // body counts as UTF-8.
        if (prefix.exhausted()) {
          return true
        }
        val codePoint = prefix.readUtf8CodePoint()
        // Tab, newline and carriage return are ISO controls but also whitespace, so they pass; a
        // NUL code point fails.
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
          return false
        }
      }
      return true
    } catch (_: EOFException) {
      return false // Truncated UTF-8 sequence.
    }
  }

  private fun String.hasErrorInResponseBody(): Boolean =
    try {
      val jsonObject = JSONObject(this)
      // If errors is present but is not an array, getJSONArray throws and the catch below returns
      // false; an empty array, non-JSON text or a top-level array also count as no error.
      !jsonObject.isNull("errors") && jsonObject.getJSONArray("errors").length() > 0
    } catch (ignore: JSONException) {
      false
    }
}
