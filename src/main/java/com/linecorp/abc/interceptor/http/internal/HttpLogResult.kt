/*
 * Immutable result of building one HTTP log entry: the text plus an error flag.
 */
package com.linecorp.abc.interceptor.http.internal

data class HttpLogResult(
  val isError: Boolean,
  val log: String,
)
