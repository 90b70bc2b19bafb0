/*
 * Tests that EventDelivery sends trace events that were first saved in the local "TsTrace" table.
 * Each test sets a service id and a user id, offers one TraceEvent, checks that it is stored and
 * then starts delivery against a MockWebServer. On a 200 reply, the request must be a deflated
 * JSON POST carrying those ids, and the row must then leave the table. On a 503 reply, the row
 * must stay.
 */
package com.linecorp.trackingservice.android

import com.linecorp.trackingservice.android.db.DatabaseHelper
import com.linecorp.trackingservice.android.event.TraceEvent
import com.linecorp.trackingservice.android.network.TrackingServiceNetworkClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import java.util.zip.InflaterInputStream

@RunWith(RobolectricTestRunner::class)
class EventDeliveryTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the delivery is built after the server has a URL. The trailing slash is trimmed
     * because the path is passed separately and the request is asserted to land on exactly
     * "/ts/v1/events".
     */
    private val delivery by lazy {
        EventDelivery(context, server.url("/").toString().trimEnd('/'), "/ts/v1/events", TrackingServiceNetworkClient())
    }
    private val traceTable by lazy { DatabaseHelper(context, "TsTrace") }

    /**
     * Delivery is stopped before the server shuts down, so no worker is still posting to it. The
     * user id is set through a static call, so it is cleared here to keep it out of later tests.
     */
    @After
    fun tearDown() {
        delivery.stop()
        server.shutdown()
        TrackingService.clearUserID()
    }

    /**
     * The ids are set before the offer because the body's tsid and the event's uid are checked
     * later. The count of 1 shows that the event sits in the table before start(), so the post
     * comes from that stored queue.
     */
    private fun offerAndStart() {
        TrackingServiceContext.getInstance().serviceId = "vvid"
        TrackingService.setUserID("user-hash")
        delivery.offer(TraceEvent("card_open", false))
        assertEquals(1L, traceTable.count())
        delivery.start()
    }

    @Test
    fun offeredEventIsPostedDeflatedToTheHostAndDroppedFromItsQueue() {
        // Enqueued before start(), so the first request the delivery makes gets this reply.
        server.enqueue(MockResponse().setBody("{}"))
        offerAndStart()

        // takeRequest returns null after 10 s, so !! fails the test there instead of letting it go
        // on.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/ts/v1/events", request.path)
        assertEquals("TRACE", request.getHeader("X-LINE-TS-TYPE"))
        assertEquals("android", request.getHeader("X-LINE-TS-PLATFORM"))
        assertEquals("deflate", request.getHeader("Content-Encoding"))
        // The body is zlib-deflated, as the Content-Encoding header says, so it is inflated before
        // it is parsed as UTF-8 JSON.
        val body = JSONObject(InflaterInputStream(request.body.inputStream()).readBytes().toString(Charsets.UTF_8))
        assertEquals("vvid", body.getString("tsid"))
        assertEquals(TrackingServiceContext.getInstance().deviceId, body.getString("tdid"))
        val event = body.getJSONArray("events").getJSONObject(0)
        assertEquals("card_open", event.getString("name"))
        assertEquals("user-hash", event.getString("uid"))

        // The row is removed some time after the reply arrives, so the table is polled every 20 ms
        // for up to 5 s.
        val deadline = System.currentTimeMillis() + 5000
        while (traceTable.count() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(0L, traceTable.count())
    }

    @Test
    fun failedDeliveryKeepsTheEventStored() {
        server.enqueue(MockResponse().setResponseCode(503))
        offerAndStart()

        server.takeRequest(10, TimeUnit.SECONDS)!!
        // There is nothing to poll for when the row should stay, so a fixed 300 ms pause gives the
        // delivery time to drop it if it would.
        Thread.sleep(300)
        assertEquals(1L, traceTable.count())
    }
}
