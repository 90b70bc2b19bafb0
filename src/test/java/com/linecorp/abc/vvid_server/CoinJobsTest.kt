package com.linecorp.abc.vvid_server

import android.app.Activity
import android.net.Uri
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode
import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.line_billing_in_app_purchase.BillingModuleConfig
import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.CoinAmountFragment
import com.linecorp.abc.vvid_server.fragment.CoinProductFragment
import com.linecorp.abc.vvid_server.fragment.TransactionListFragment
import com.linecorp.abc.vvid_server.type.CoinType
import com.linecorp.abc.vvid_server.type.TransactionQueryInput
import com.linecorp.abc.vvid_server.type.TransactionType
import jp.quatenex.common.android.billing.google.iab3.IabHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Coins and transactions (products, balance, expiry, history, check-in bonus), in-app purchase. */
@RunWith(RobolectricTestRunner::class)
class CoinJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    /**
     * Maps each coin type to its amount so a test can read one balance by key; if a type came back
     * twice, associate would keep only its last value.
     */
    private fun coins() = call<List<CoinAmountFragment>> { ServerApi.billing.getMyCoins(it) }.associate { it.type() to it.value() }

    @Test
    fun balanceCheckInBonusAndHistory() {
        assertEquals(listOf("coin_100", "coin_550"), call<List<CoinProductFragment>> { ServerApi.billing.getCoinProducts(it) }.map { it.id() })
        // A new guest starts with no credit and 300 points, the amounts the later checks build on.
        assertEquals(mapOf(CoinType.CREDIT to 0L, CoinType.POINT to 300L), coins())
        assertTrue(call<Long?> { ServerApi.billing.getMyPointExpirationDate(it) }!! > System.currentTimeMillis())

        // The first claim pays one bonus of 10 points and a second claim straight after pays none,
        // so points go from 300 to 310.
        assertEquals(listOf(10), call { ServerApi.billing.promotionCheckInBonus(it) }.bonuses().map { it.point() })
        assertEquals(emptyList<Any>(), call { ServerApi.billing.promotionCheckInBonus(it) }.bonuses())
        assertEquals(310L, coins()[CoinType.POINT])

        // The returned balances are dropped; only the history entry this adjustment leaves matters
        // below.
        call<List<CoinAmountFragment>> { ServerApi.billing.adjustCoinAmountForDebug("E0001", 100, backend.myId(), it) }
        val history = call<TransactionListFragment> { ServerApi.billing.getMyTransaction(10, "", TransactionQueryInput.builder().build(), it) }
        // The adjustment, made last, is listed before the check-in reward.
        assertEquals(listOf(TransactionType.ADJUSTMENT, TransactionType.REWARD), history.nodes()!!.map { it.type() })
        // Filtering by type "REWARD" leaves only the check-in bonus, so the count is 1.
        assertEquals(1, call<TransactionListFragment> { ServerApi.billing.getMyTransaction(10, "", TransactionQueryInput.builder().type("REWARD").build(), it) }.totalCount())
    }

    /** What a billing listener got: the data, a store error code or a server error code. */
    private fun <T> billing(start: (ServerApi.OnBillingListener<T>) -> Unit): Any? = wait { done ->
        start(object : ServerApi.OnBillingListener<T> {
            override fun onResponse(data: T) = done(data)
            override fun onError(t: PurchaseErrorCode) = done(t)
            // Server errors are reduced to their code, so the caller compares one plain value
            // whatever kind of error came back.
            override fun onError(t: ResponseError) = done(t.code)
        })
    }

    @Test
    fun inAppPurchaseIsReservedThenEndsUnpaid() {
        // Clears earlier registrations so coin_100 is the only known product; its amount 1_990_000
        // is read back below as a price of 1.99.
        IabHelper.reset()
        IabHelper.addProduct("inapp", "coin_100", "100 coins", "A hundred coins", 1_990_000, "USD")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BillingModule.getInstance().init(activity, BillingModuleConfig.Builder().shopName("VVID_SHOP").apiBaseCustomUri(Uri.parse(backend.server.url)).build())
        BillingModule.getInstance().startModule(true)
        BillingModule.getInstance().refresh(activity)

        assertEquals(1.99, (billing<GoogleProductItem> { ServerApi.billing.requestInAppProductInfo("coin_100", it) } as GoogleProductItem).priceAmount, 0.0)
        // An id that was never registered fails with the store's not-found code rather than a
        // server error.
        assertEquals(PurchaseErrorCode.GOOGLE_ITEM_NO_FOUND, billing<GoogleProductItem> { ServerApi.billing.requestInAppProductInfo("coin_999", it) })
        assertEquals(PurchaseErrorCode.GOOGLE_USER_CANCELED, billing { ServerApi.billing.purchaseInAppProduct("coin_100", true, it) })
        assertEquals(listOf("coin_100"), backend.server.store.reservations.values.map { it["productId"] })
        assertEquals(0L, coins()[CoinType.CREDIT])
        BillingModule.getInstance().stopModule()
    }
}
