/*
 * Sends requests through an OkHttp client whose CurlLoggingInterceptor reports only errors to
 * MockWebServer, and records each (isError, text) pair it reports. The tests check two cases: a
 * 500 is logged with its status and body but without the Authorization value, and a 200 carrying
 * GraphQL errors is logged as an error while a plain success is not.
 */
package com.linecorp.abc.interceptor

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CurlLoggingInterceptorTest {
  private val server = MockWebServer()
  private val logs = ArrayList<Pair<Boolean, String>>()
  private val client =
    OkHttpClient.Builder()
      .addInterceptor(CurlLoggingInterceptor(CurlLog.Types.OnlyError, CurlLog.Contents.All) { isError, log -> logs.add(isError to log) })
      .build()

  @After fun tearDown() = server.shutdown()

  private fun call(): String {
    // The header is set so that the first test can check its value is kept out of the log.
    val request = Request.Builder().url(server.url("/graphql")).header("Authorization", "Bearer secret-token").build()
    // The whole body is read here, so the interceptor must leave it readable; the first test
    // compares it.
    return client.newCall(request).execute().use { it.body!!.string() }
  }

  @Test
  fun errorResponseIsLoggedWithAuthorizationMasked() {
    server.enqueue(MockResponse().setResponseCode(500).setBody("{\"message\":\"boom\"}"))
    assertEquals("{\"message\":\"boom\"}", call())
    assertEquals(1, logs.size)
    assertTrue(logs[0].first)
    assertTrue(logs[0].second.contains("statusCode: 500"))
    assertTrue(logs[0].second.contains("boom"))
    assertFalse(logs[0].second.contains("secret-token"))
  }

  @Test
  fun graphqlErrorsInA200AreAnErrorButASuccessIsNotLogged() {
    server.enqueue(MockResponse().setBody("{\"data\":{}}"))
    server.enqueue(MockResponse().setBody("{\"errors\":[{\"message\":\"no\"}]}"))
    call()
    assertTrue(logs.isEmpty())
    call()
    assertEquals(1, logs.size)
    assertTrue(logs[0].first)
  }
}
