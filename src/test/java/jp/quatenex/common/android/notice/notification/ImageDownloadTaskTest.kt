/*
 * Tests that ImageDownloadTask fetches an image URL from a MockWebServer and stores it in the
 * banner_img table. The stored row holds the notice id, the full URL and the exact bytes. A 404
 * reply must leave the table empty. Each test runs the task to completion, drains the main looper
 * and then reads the table through NotificationPrefDBHelper.
 */
package jp.quatenex.common.android.notice.notification

import android.os.Looper
import jp.quatenex.common.android.notice.LineNoticeConfig
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageDownloadTaskTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The task is built with only a URL and an id, so the shared context is set before each test.
     */
    @Before fun setUp() = LineNoticeConfig.setContext(context)

    @After fun tearDown() = server.shutdown()

    /**
     * get() blocks until the background work ends, or throws after 10 s. Idling the main looper
     * then runs whatever the task posted to the main thread, before the asserts read the database.
     */
    private fun download(path: String, notiId: Long) {
        val task = ImageDownloadTask(server.url(path).toString(), notiId)
        task.execute().get(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts every row, not just those for one notice, so it relies on Robolectric giving each
     * test a fresh database.
     */
    private fun storedCount(): Long =
        NotificationPrefDBHelper(context).readableDatabase.compileStatement("SELECT COUNT(*) FROM banner_img").simpleQueryForLong()

    @Test
    fun downloadedImageIsStoredForItsNotice() {
        // An arbitrary short byte array; the test compares it byte for byte and never decodes it.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        download("/banner.png", 7L)

        NotificationPrefDBHelper(context).readableDatabase
            .rawQuery("SELECT image_url, image FROM banner_img WHERE noti_id = ?", arrayOf("7")).use {
                assertTrue(it.moveToFirst())
                assertEquals(server.url("/banner.png").toString(), it.getString(0))
                assertArrayEquals(png, it.getBlob(1))
            }
    }

    @Test
    fun failedDownloadStoresNothing() {
        server.enqueue(MockResponse().setResponseCode(404))
        download("/missing.png", 8L)
        assertEquals(0L, storedCount())
    }
}
