/*
 * Drives the BillingModule singleton against a product catalogue held in IabHelper, with
 * MockWebServer as the API base. setUp resets the catalogue and starts the module for each test,
 * and tearDown stops it. Callbacks are posted to the main looper, so waitUntil idles that looper
 * until a listener has an answer. The tests cover purchase failures mapped to error codes, a paid
 * purchase confirmed by a POST, a refused confirm that is sent again when the network returns,
 * catalogue lookups and the progress dialog.
 */
package com.linecorp.abc.line_billing_in_app_purchase

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode
import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem
import com.linecorp.abc.line_billing_in_app_purchase.model.PurchaseItem
import jp.quatenex.common.android.billing.google.iab3.IabHelper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BillingModuleTest {
    /**
     * One shared instance is used across tests, which is why setUp calls init and startModule each
     * time and tearDown stops it.
     */
    private val module = BillingModule.getInstance()
    private val server = MockWebServer()
    private lateinit var activity: Activity

    private class Purchase : OnPurchaseListener {
        var item: PurchaseItem? = null
        var error: PurchaseErrorCode? = null
        override fun onSucceed(item: PurchaseItem) { this.item = item }
        override fun onFailure(errorCode: PurchaseErrorCode) { error = errorCode }
    }

    private class Registered : OnGoogleProductRegisteredListener {
        var answer: String? = null
        override fun onResponse(isRegistered: Boolean) { answer = "$isRegistered" }
        override fun onNetworkDisconnected() { answer = "disconnected" }
        override fun onUnsupportedGooglePlayStore() { answer = "unsupported" }
        override fun onFailure() { answer = "failure" }
    }

    private class Info : OnGoogleProductInfoListener {
        var item: GoogleProductItem? = null
        var answer: String? = null
        override fun onResponse(item: GoogleProductItem) { this.item = item; answer = "item" }
        override fun onNetworkDisconnected() { answer = "disconnected" }
        override fun onUnsupportedGooglePlayStore() { answer = "unsupported" }
        override fun onFailure() { answer = "failure" }
    }

    @Before
    fun setUp() {
        server.start()
        IabHelper.reset()
        // The price is given in micros: 1,990,000 / 1,000,000 is the 1.99 and "$1.99" that the
        // later tests expect.
        IabHelper.addProduct("inapp", "coin100", "100 coins", "A hundred coins", 1_990_000, "USD")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = BillingModuleConfig.Builder().shopName("VVID_SHOP")
            .apiBaseCustomUri(Uri.parse(server.url("/").toString())).build()
        module.init(activity, config)
        module.startModule(true)
        module.refresh(activity)
    }

    @After
    fun tearDown() {
        module.stopModule()
        server.shutdown()
    }

    /**
     * Polls every 10 ms and runs pending main-looper tasks between checks; after 10 seconds check
     * throws IllegalStateException with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun purchase(productId: String, orderId: String): Purchase {
        val listener = Purchase()
        module.purchase(productId, false, true, orderId, "user-hash", listener)
        waitUntil { listener.item != null || listener.error != null }
        return listener
    }

    @Test
    fun purchaseOfUnpaidProductFailsWithMappedError() {
        // An unpaid product reports a user cancel, and an unknown product reports item not found;
        // neither reaches the billing server.
        assertEquals(PurchaseErrorCode.GOOGLE_USER_CANCELED, purchase("coin100", "order-1").error)
        assertEquals(PurchaseErrorCode.GOOGLE_ITEM_NO_FOUND, purchase("coin999", "order-2").error)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun paidPurchaseIsConfirmedByBillingServerThenSucceeds() {
        server.enqueue(MockResponse().setBody("""{"status":0}"""))
        IabHelper.markPaid("coin100")

        val item = purchase("coin100", "order-7").item!!

        assertEquals("order-7", item.lineBillingOrderId)
        assertEquals("user-hash", item.userHash)
        assertEquals("USD", item.currency)
        assertEquals(1.99, item.price, 0.0)
        assertTrue(item.googleOrderId.isNotEmpty())
        val confirm = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST", confirm.method)
        assertEquals("/purchase/order-7/confirm", confirm.path)
        val body = confirm.body.readUtf8()
        // The confirm body is form-encoded, so the receipt, which starts with a JSON object,
        // appears as "%7B".
        assertTrue(body, body.contains("appStoreCode=GOOGLE") && body.contains("receipt=%7B"))
        assertFalse(body, body.contains("ignoreReceipt"))
    }

    @Test
    fun refusedConfirmFailsAndIsSentAgainWhenNetworkComesBack() {
        // The responses are taken in order: the first confirm is refused, and the resend is
        // accepted.
        server.enqueue(MockResponse().setBody("""{"status":1,"msg":"refused"}"""))
        server.enqueue(MockResponse().setBody("""{"status":0}"""))
        IabHelper.markPaid("coin100")

        assertEquals(PurchaseErrorCode.LINE_UNKNOWN_ERROR, purchase("coin100", "order-8").error)
        assertEquals("/purchase/order-8/confirm", server.takeRequest(1, TimeUnit.SECONDS)!!.path)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Simulates the network coming back by calling onAvailable on every registered network
        // callback; the module then posts the confirm again.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        waitUntil { server.requestCount == 2 }
        assertEquals("/purchase/order-8/confirm", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
    }

    @Test
    fun productRegisteredAndInfoComeFromStoreCatalogue() {
        fun registered(id: String) = Registered().also { l ->
            module.requestGoogleProductRegistered(id, false, l)
            waitUntil { l.answer != null }
        }.answer
        fun info(id: String) = Info().also { l ->
            module.requestGoogleProductInfo(id, false, l)
            waitUntil { l.answer != null }
        }
        assertEquals("true", registered("coin100"))
        assertEquals("false", registered("coin999"))
        // An id that is not in the catalogue, even a malformed one, answers false rather than
        // failure.
        assertEquals("false", registered("Not valid!"))
        assertEquals(GoogleProductItem("coin100", false, "100 coins", "A hundred coins", "$1.99", 1.99, "USD"), info("coin100").item)
        // Product info for an unknown id reports failure, while the registration check answered
        // false.
        assertEquals("failure", info("coin999").answer)
    }

    @Test
    fun progressDialogShowsAndHides() {
        // The dialog's message must be the begin-purchasing string resource.
        module.showBillingDialog()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.billing_progress_begin_purchasing), shadowOf(dialog).message.toString())
        module.hideBillingDialog()
        assertFalse(dialog.isShowing)
    }
}
