package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.internal.task.CheckServerVersionTask
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** DRM info, REST (image upload, feedback, short link), server version. */
@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    @get:Rule val backend = StandInBackend()

    @Test
    fun drmInfoForAVideo() {
        backend.guest()
        assertTrue(call { ServerApi.drm.requestDrmInfo("${backend.server.url}scdn/c2.mpd", it) }!!.token().isNotEmpty())
        assertNull(call<RequestDrmInfoMutation.Drm?> { ServerApi.drm.requestDrmInfo("${backend.server.url}scdn/c2.mp4", it) })
        assertNull(call<RequestDrmInfoMutation.Drm?> { ServerApi.drm.requestDrmInfo("", it) })
    }

    @Test
    fun imageUploadThenItsUrlServesIt() {
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // blockingFirst waits for the upload's first result on this thread.
        val result = ServerApi.obs.uploadWithObsToken(file).blockingFirst()
        assertTrue(result.obsOid.startsWith("objectId_"))
        // Fetches the returned URL and expects the same three bytes back.
        val bytes = OkHttpClient().newCall(Request.Builder().url(result.obsImageUrl).build()).execute().body!!.bytes()
        assertArrayEquals(byteArrayOf(1, 2, 3), bytes)
        // An upload of the "unknown" kind fails, and blockingFirst rethrows the failure.
        assertTrue(runCatching { ServerApi.obs.upload(file, "unknown").blockingFirst() }.isFailure)
    }

    @Test
    fun feedbackAndShortLink() {
        assertTrue(call<String> { ServerApi.userVoice.sendFeedback("mina", "bug", "It froze", "Android", "15", "1.0.0", it) }.isNotEmpty())
        // Feedback with an empty message is refused with DATA_ERROR.
        assertEquals(ErrorCode.DATA_ERROR, failure<String> { ServerApi.userVoice.sendFeedback("mina", "bug", "", "Android", "15", "1.0.0", it) })
        val link = call<String> { ServerApi.shortLink.getShortLink("${backend.server.url}link", "/card/card-cat-1", "mina", it) }
        assertTrue(link.startsWith(backend.server.url))
    }

    @Test
    fun serverVersion() {
        assertEquals(backend.server.version, wait { done -> CheckServerVersionTask(ServerSettings.instance.serverType, done).execute() })
        // A root that answers with a page instead of JSON gives no version.
        val page = MockWebServer().apply { enqueue(MockResponse().setBody("<html></html>")); start() }
        ServerConstants.serverRootUrl = page.url("/").toString()
        assertEquals("", wait { done -> CheckServerVersionTask(ServerSettings.instance.serverType, done).execute() })
        page.shutdown()
    }
}
