package com.linecorp.abc.interceptor

import com.linecorp.abc.interceptor.http.internal.InternalHttpLogGenerator
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each exchange through InternalHttpLogGenerator and hands the readable log to [onLog], for
 * every exchange or, with [CurlLog.Types.OnlyError], for failed ones only.
 */
class CurlLoggingInterceptor(
  private val types: CurlLog.Types,
  private val contents: CurlLog.Contents,
  private val onLog: (isError: Boolean, log: String) -> Unit,
) : Interceptor {
  private val generator = InternalHttpLogGenerator()

  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    val result = generator.build(response.request, response)
    if (result.isError || types == CurlLog.Types.All) {
      onLog(result.isError, result.log)
    }
    return response
  }
}
