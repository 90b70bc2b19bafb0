package com.linecorp.abc.interceptor

/**
 * What CurlLoggingInterceptor hands on: which exchanges (Types) and how much of each (Contents).
 */
object CurlLog {
  enum class Types {
    OnlyError,
    All,
  }

  enum class Contents {
    All,
  }
}
