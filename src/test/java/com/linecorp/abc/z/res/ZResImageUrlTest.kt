/*
 * Serves images from a MockWebServer to a ZResourcePool and checks that ZResImageUrl downloads,
 * caches to a local file, decodes sampled bitmaps and reuses the cache. Failed and stalled
 * downloads must fail prepare, and a GIF must be flagged and decode frame by frame. Each test
 * enqueues its responses before the resource asks for them, and the server is shut down after
 * every test.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Color
import com.linecorp.abc.z.res.bitmap.gif.GifDecoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZResImageUrlTest {
    private val server = MockWebServer()
    private val pool = ZResourcePool(RuntimeEnvironment.getApplication(), ZResourcePool.Prop.Builder().build())
    /**
     * Re-read on each access, so each prepare gets the current time.
     */
    private val now get() = System.currentTimeMillis()

    @After fun tearDown() = server.shutdown()

    /**
     * Queues one 200 response with the given body; each request takes the next queued response in
     * order.
     */
    private fun serve(bytes: ByteArray) = server.enqueue(MockResponse().setBody(Buffer().write(bytes)))

    @Test
    fun urlImageIsDownloadedCachedAndDecodedAtASampledSize() {
        // A 400 x 200 all-red PNG, so the decoded size and a sampled pixel can be checked.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        serve(png)
        val url = server.url("/card.png").toString()

        val image = pool.getUrlImage2(url) as ZResImageUrl
        assertTrue(image.prepare(now))
        assertEquals(400f, image.realImageWidth())
        assertEquals(200f, image.realImageHeight())
        // The cache file's length equals the served PNG's byte count, so the body was stored
        // whole.
        assertEquals(png.size.toLong(), image.localCacheFile!!.length())

        // Asked for 100 x 50: sampled down by 2, the largest halving that still fits the memory budget.
        val bitmap = image.makeBitmap(100f, 50f)!!
        // 400 x 200 sampled by 2 gives 200 x 100, still larger than the requested 100 x 50.
        assertEquals(200, bitmap.width)
        assertEquals(100, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(10, 10))

        // A new resource for the same key reads the cached file instead of the network.
        assertTrue(ZResImageUrl2(pool, image.key, url).prepare(now))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun failedDownloadLeavesNoCacheAndFailsPreparation() {
        server.enqueue(MockResponse().setResponseCode(404))
        val image = pool.getUrlImage(server.url("/missing.png").toString()) as ZResImageUrl
        assertFalse(image.prepare(now))
        assertNull(image.localCacheFile)
    }

    @Test
    fun stalledServerTimesOutAndFailsPreparation() {
        // Two stalled responses, one for the image request and one for the video request.
        repeat(2) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)) }
        val image = pool.getUrlImage(server.url("/stalled.png").toString())
        val video = ZResVideoUrl(pool, "stalled.mp4", server.url("/stalled.mp4").toString())
        val prepared = listOf(image, video).map { res ->
            var result: Boolean? = null
            // Each prepare runs on a daemon thread joined for at most 10 s; if it has not returned
            // by then, result stays null and the comparison fails instead of hanging.
            thread(isDaemon = true) { result = res.prepare(now) }.join(10_000)
            result
        }
        assertEquals(listOf(false, false), prepared)
    }

    @Test
    fun gifFromUrlIsFlaggedAndDecodesToItsFrames() {
        serve(javaClass.getResourceAsStream("/z/two_frames.gif")!!.readBytes())
        val image = pool.getUrlImage(server.url("/anim.gif").toString()) as ZResImageUrl
        assertTrue(image.prepare(now))
        assertTrue(image.isGif())
        assertEquals(4f, image.realImageWidth())

        // Read as ZGifRenderingPool does: frame, advance, delay of the next one.
        val decoder = GifDecoder()
        decoder.read(image.localCacheFile!!.readBytes())
        assertEquals(2, decoder.frameCount)
        assertEquals(Color.RED, decoder.nextFrame!!.getPixel(1, 1))
        decoder.advance()
        assertEquals(200, decoder.nextDelay)
        assertEquals(Color.BLUE, decoder.nextFrame!!.getPixel(1, 1))
        decoder.recycle()
    }
}
