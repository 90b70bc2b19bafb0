/*
 * Wraps a Google Play billing plugin so a billing module can set up the store, look up products
 * and run purchases. init records the shop name and configures the plugin. start then runs the
 * in-app billing setup with retries, and on success wires a shop server handler, a network
 * receiver and fail-log restore work; stop tears these down. Product lookups and the purchase path
 * share the plugin and the unsupported-device flag set during setup, and repeat their store
 * queries up to five times. Purchase outcomes reach callers only through the listener passed to
 * purchase.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.billing

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2
import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductInfoListener
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductRegisteredListener
import com.linecorp.abc.line_billing_in_app_purchase.OnPurchaseListener
import com.linecorp.abc.line_billing_in_app_purchase.internal.ShopApiHandler
import com.linecorp.abc.line_billing_in_app_purchase.internal.server.api.RequestSubInfoAsyncTask
import com.linecorp.abc.line_billing_in_app_purchase.internal.server.model.GetSubscriptionInfoResponse
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.line_billing_in_app_purchase.internal.utils.Utils
import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem
import com.linecorp.abc.line_billing_in_app_purchase.model.PurchaseItem

import java.util.Locale

import jp.quatenex.common.android.billing.BillingConfig
import jp.quatenex.common.android.billing.BillingError
import jp.quatenex.common.android.billing.BillingListener
import jp.quatenex.common.android.billing.BillingResult
import jp.quatenex.common.android.billing.InAppBilling
import jp.quatenex.common.android.billing.PG
import jp.quatenex.common.android.billing.PurchaseInfo
import jp.quatenex.common.android.billing.google.BillingManagerGooglePlugin
import jp.quatenex.common.android.billing.google.GoogleConfig
import jp.quatenex.common.android.billing.google.bo.FailLogRestoreManager
import jp.quatenex.common.android.billing.google.iab3.IabHelper
import jp.quatenex.common.android.billing.google.iab3.IabResult
import jp.quatenex.common.android.billing.google.iab3.Purchase
import jp.quatenex.common.android.billing.google.iab3.SkuDetails
import jp.quatenex.common.android.billing.google.util.PayloadUtil
import jp.quatenex.common.android.billing.model.ProductType

import org.json.JSONObject

/**
 * Holds per-instance setup state: plugin is usable only after start has run, and shopApiHandler
 * only after setup has reported success.
 */
internal class GoogleBilling {
    /**
     * Created only in the successful setup branch and read by purchaseGoogleProduct, so a purchase
     * needs a setup that has succeeded.
     */
    private lateinit var shopApiHandler: ShopApiHandler
    /**
     * Assigned in start before setup finishes; every product query, receipt read and restore goes
     * through it.
     */
    private lateinit var plugin: BillingManagerGooglePlugin
    private val TAG = GoogleBilling::class.java.simpleName
    /**
     * Set once setup has failed past its retry budget; purchase and the product lookups check it
     * first and answer without touching the store.
     */
    private var mUnsupportedGooglePlayService = false
    private var mShopName: String = ""
    /**
     * Counts failed setup attempts for the current start call.
     */
    private var mSetupIABRetry = 0

    /**
     * Must run before start: it records the shop name later used to build the shop handler, and it
     * creates the Google plugin before start casts PG.GOOGLE.plugin to that type.
     */
    fun init(shopName: String) {
        mShopName = shopName
        GoogleConfig.restoreAtsetup = false
        BillingManagerGooglePlugin.create()
        BillingConfig.setDebug(false)
        BillingConfig.setProgress(false)
    }

    fun start(context: Context) {
        Logger.d(TAG, "")
        InAppBilling.initBilling(context)
        // Resets the counter and the unsupported flag, so calling start again gives setup a fresh
        // retry budget.
        mSetupIABRetry = 0
        mUnsupportedGooglePlayService = false
        plugin = PG.GOOGLE.plugin as BillingManagerGooglePlugin
        // On failure the listener passes itself back to setupIAB, so every retry shares the same
        // counter and context.
        plugin.setupIAB(context, object : IabHelper.OnIabSetupFinishedListener {
            override fun onIabSetupFinished(result: IabResult){
                Logger.d(TAG, "result : ${result.isSuccess}, message = ${result.message}")
                if (result.isFailure) {
                    // Retry the setup up to 10 times before treating the device as unsupported
                    if (mSetupIABRetry < 10) {
                        mSetupIABRetry++
                        Logger.w(TAG, "Failed to setupIAB(). Retry : $mSetupIABRetry")
                        plugin.setupIAB(context, this)
                    } else {
                        Logger.w(TAG, "This device doesn't support Google Play Store In-App Purchase!")
                        mUnsupportedGooglePlayService = true
                    }
                } else {
                    // Only a successful setup creates the shop handler, registers it with
                    // InAppBilling, starts the network receiver and starts fail-log restore; stop
                    // reverses these.
                    shopApiHandler = ShopApiHandler(mShopName)
                    InAppBilling.setShopServer(shopApiHandler.shopName, shopApiHandler)
                    BillingModule.getInstance().initNetworkConnectionReceiver()
                    FailLogRestoreManager.start()
                }
            }
        })
    }

    /**
     * Forwards only results carrying the purchase request code to the plugin and ignores all other
     * request codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GoogleConfig.requestCodePurchase) {
            Logger.d(TAG, "")
            val plugin = PG.GOOGLE.plugin as BillingManagerGooglePlugin
            plugin.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The isInitialized check lets stop run even when start never assigned the plugin.
     */
    fun stop() {
        Logger.d(TAG, "")
        FailLogRestoreManager.stop()
        BillingModule.getInstance().deInitNetworkConnectionReceiver()
        InAppBilling.onDestroyContext()
        if (::plugin.isInitialized) plugin.disposeIab()
    }

    /**
     * For subscriptions, first asks the store whether the product is already purchased. If it is,
     * the receipt's payload user is compared with userHash, and for a different user the billing
     * server decides whether the subscription still counts as owned. One-time products go straight
     * to purchaseGoogleProduct. The store queries return values directly, so these lambdas run
     * inline before purchase returns.
     */
    fun purchase(activity: Activity, productId: String, isSubscription: Boolean, isConsumable: Boolean, orderId: String, userHash: String, listener: OnPurchaseListener) {
        if (mUnsupportedGooglePlayService) {
            listener.onFailure(BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNSUPPORTED_DEVICE)
            return
        }
        // Drops any pending subscription lookup left from an earlier call before this one starts.
        mAsyncTask?.cancel(true)
        mAsyncTask = null
        if (isSubscription) {
            requestGoogleProductPurchased(productId, isSubscription) { purchased ->
                if (purchased) {
                    Logger.d(TAG, "This product is purchased now")
                    requestGoogleReceipt(productId, isSubscription) { receipt ->
                        Logger.d(TAG, "receipt = $receipt")
                        if (receipt != null) {
                            val json = JSONObject(receipt)
                            // The developerPayload is split into order id, user id and product
                            // type, and only the user id decides the branch below.
                            val payload = json.optString("developerPayload")
                            Logger.d(TAG, "payload = $payload")
                            val developerPayload = PayloadUtil.separatePayload(payload)
                            Logger.d(TAG, "request orderId = $orderId, userHash = $userHash")
                            Logger.d(TAG, "received orderId = ${developerPayload.nhnOrderId}, userHash = ${developerPayload.userId}, isSubscription = ${developerPayload.productType == ProductType.SUBSCRIPTION.toString()}")
                            // Same user: the purchase proceeds and the store decides. Different
                            // user: the server lookup decides.
                            if (userHash != developerPayload.userId) {
                                Logger.d(TAG, "userHash doesn't match!")
                                val domainServerUrl = BillingModule.getInstance().serverCache.domainServerUrl
                                val nhnOrderId = developerPayload.nhnOrderId
                                val userId = developerPayload.userId
                                // The lookup uses the order id and user id read from the receipt,
                                // not the caller's orderId and userHash.
                                mAsyncTask = RequestSubInfoAsyncTask(domainServerUrl, nhnOrderId, userId, 5, object : RequestSubInfoAsyncTask.OnRequestSubInfoListener {
                                    override fun onSucceed(response: GetSubscriptionInfoResponse) {
                                        Logger.d(TAG, "Get receipt's subscription data from Billing server: $response")
                                        // An active subscription held by the receipt's user ends
                                        // with GOOGLE_ITEM_ALREADY_OWNED; an inactive one lets
                                        // this user purchase.
                                        if (response.isActivated) {
                                            listener.onFailure(BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_ITEM_ALREADY_OWNED)
                                        } else {
                                            purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
                                        }
                                        // Clears the reference once the task has replied, so the
                                        // next purchase finds nothing to cancel.
                                        mAsyncTask?.cancel(true)
                                        mAsyncTask = null
                                    }
                                    // A failed lookup does not block the user: the purchase goes
                                    // ahead as if the subscription were inactive.
                                    override fun onFailure() {
                                        purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
                                        mAsyncTask?.cancel(true)
                                        mAsyncTask = null
                                    }
                                })
                                mAsyncTask?.execute()
                            } else {
                                Logger.d(TAG, "userHash is matched!")
                                purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
                            }
                        } else {
                            // A missing or empty receipt also falls through to a normal purchase.
                            purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
                        }
                    }
                } else {
                    Logger.d(TAG, "This product is not purchased..")
                    purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
                }
            }
        } else {
            purchaseGoogleProduct(activity, productId, isSubscription, isConsumable, orderId, userHash, listener)
        }
    }

    /**
     * Retries while the answer is not true, so a failed query (null) and a plain false are both
     * asked again, up to five times in all. An id that Utils rejects returns false on every
     * attempt and ends as onResponse(false). Only a null left after five tries becomes onFailure.
     */
    fun requestGoogleProductRegistered(googleProductId: String, isSubscription: Boolean, listener: OnGoogleProductRegisteredListener) {
        if (mUnsupportedGooglePlayService) {
            listener.onUnsupportedGooglePlayStore()
            return
        }
        var result: Boolean? = null
        var retry = 0
        while (retry < 5 && result != true) {
            retry++
            result = isProductRegistered(googleProductId, isSubscription)
        }
        result?.let {
            listener.onResponse(it)
        } ?: listener.onFailure()
    }

    /**
     * getSkuDetails returns null when the query fails and an empty list when it succeeds without a
     * matching SKU. Only null is retried, and both end in onFailure.
     */
    fun requestGoogleProductInfo(googleProductId: String, isSubscription: Boolean, listener: OnGoogleProductInfoListener) {
        if (mUnsupportedGooglePlayService) {
            listener.onUnsupportedGooglePlayStore()
            return
        }
        var skuDetailInfo: ArrayList<SkuDetails>? = null
        var retry = 0
        while (retry < 5 && skuDetailInfo == null) {
            retry++
            skuDetailInfo = getSkuDetails(googleProductId, isSubscription)
        }
        if (!skuDetailInfo.isNullOrEmpty()) {
            // The list holds at most one entry, the exact SKU match.
            val skuDetails = skuDetailInfo[0]
            val title = skuDetails.title
            val description = skuDetails.description
            val price = skuDetails.price
            // Micros are converted to whole units. For example, 1,490,000 micros gives 1.49, and
            // 1,990,000 gives 1.99.
            val priceValue = skuDetails.priceAmountMicros.toDouble() / 1000000
            val priceCurrencyCode = skuDetails.priceCurrencyCode
            val item = GoogleProductItem(googleProductId, isSubscription, title, description, price, priceValue, priceCurrencyCode)
            listener.onResponse(item)
        } else {
            listener.onFailure()
        }
    }
    /**
     * Pending billing-server subscription lookup started by purchase, kept so that a later
     * purchase call can cancel it.
     */
    private var mAsyncTask: RequestSubInfoAsyncTask? = null

    /**
     * Reduces the three-way store answer to a Boolean. It makes up to five attempts while the
     * result is null, and a result still null after that counts as not purchased, as does an
     * unsupported device.
     */
    private fun requestGoogleProductPurchased(googleProductId: String, isSubscription: Boolean, purchaseState: (Boolean) -> Unit) {
        if (mUnsupportedGooglePlayService) {
            purchaseState(false)
            return
        }
        var result: Boolean? = null
        var retry = 0
        while (retry < 5 && result == null) {
            retry++
            result = isProductPurchased(googleProductId, isSubscription)
        }
        purchaseState(result == true)
    }

    /**
     * Returns false for an id that Utils rejects, null when the purchase query fails, and
     * otherwise whether a matching owned purchase exists.
     */
    private fun isProductPurchased(productId: String, isSubscription: Boolean): Boolean? {
        val product = Utils.isValidGoogleProductId(productId)
        if (!product) return false

        // Subscriptions and one-time products are read from separate purchase lists, so
        // isSubscription must match the product's kind.
        val purchaseResult = if (isSubscription) plugin.subsPurchases else plugin.purchases
        return if (purchaseResult.isSuccessed) {
            // purchaseState 0 means the item is currently purchased
            val result = purchaseResult.purchaseList.any { it.sku == productId && it.purchaseState == 0}
            result
        } else {
            null
        }
    }

    /**
     * Retries only null results. getReceipt returns an empty string when the query succeeds but
     * the product is absent; that stops the loop and is passed on as null, as is a null left after
     * five tries.
     */
    private fun requestGoogleReceipt(googleProductId: String, isSubscription: Boolean, googleReceipt: (String?) -> Unit) {
        if (mUnsupportedGooglePlayService) {
            googleReceipt(null)
            return
        }
        var result: String? = null
        var retry = 0
        while (retry < 5 && result == null) {
            retry++
            result = getReceipt(googleProductId, isSubscription)
        }
        if (result.isNullOrEmpty()) {
            googleReceipt(null)
        } else {
            googleReceipt(result)
        }
    }

    /**
     * Returns the raw purchase JSON of the first purchase with this SKU, an empty string when
     * there is none, or null when the query fails. Unlike isProductPurchased, it checks neither
     * the id nor the purchase state.
     */
    private fun getReceipt(productId: String, isSubscription: Boolean): String? {
        Logger.d(TAG, "productId : $productId, isSubscription: $isSubscription")

        val purchaseResult = if (isSubscription) plugin.subsPurchases else plugin.purchases
        return if (purchaseResult.isSuccessed) {
            val result: Purchase? = purchaseResult.purchaseList.find { it.sku == productId }
            result?.originalJson ?: ""
        } else null
    }

    /**
     * Returns false for an id that Utils rejects, null when the SKU query fails, and otherwise
     * whether the store lists this exact SKU.
     */
    private fun isProductRegistered(productId: String, isSubscription: Boolean): Boolean? {
        val product = Utils.isValidGoogleProductId(productId)
        if(!product) return false

        val googleProductIds = ArrayList<String>()
        googleProductIds.add(productId)
        // Queries only this one id; the reply is still filtered by SKU below.
        val skuDetailResult = if (isSubscription) plugin.getSkuSubsDetails(googleProductIds) else plugin.getSkuDetails(googleProductIds)
        val skuDetailList = skuDetailResult.skuDetailList
        return if (skuDetailResult.isSuccess) {
            val result: SkuDetails? = skuDetailList.find { it.sku == productId }
            result != null
        } else {
            null
        }
    }

    /**
     * Runs the same query as isProductRegistered but without the id check. It returns the matching
     * SkuDetails in a list of zero or one entries, or null when the query fails.
     */
    private fun getSkuDetails(productId: String, isSubscription: Boolean): ArrayList<SkuDetails>? {
        val googleProductIds = ArrayList<String>()
        googleProductIds.add(productId)
        val skuDetailResult = if (isSubscription) plugin.getSkuSubsDetails(googleProductIds) else plugin.getSkuDetails(googleProductIds)
        val skuDetailList = skuDetailResult.skuDetailList
        val filteredList = ArrayList<SkuDetails>()

        return if (skuDetailResult.isSuccess) {
            val result: SkuDetails? = skuDetailList.find { it.sku == productId }
            if (result != null) {
                filteredList.add(result)
            }
            filteredList
        } else {
            null
        }
    }

    /**
     * Asks the plugin to restore items; start must have assigned plugin first.
     */
    internal fun restoreAllItems() {
        plugin.restoreAllItem(false)
    }

    /**
     * Builds the purchase request and hands it to InAppBilling under the shop handler's name. On
     * success it re-reads the receipt and SKU details to assemble a PurchaseItem; on failure it
     * maps the plugin's error to a caller-facing code.
     */
    private fun purchaseGoogleProduct(activity: Activity, productId: String, isSubscription: Boolean, isConsumable: Boolean, orderId: String, userHash: String, listener: OnPurchaseListener) {
        Logger.d(TAG, "productId : $productId, isSubscription: $isSubscription, isConsumable: $isConsumable, orderId : $orderId, userHash : $userHash, listener : $listener")

        // The caller's order id is stored on the shop handler before the purchase starts, so the
        // handler holds it while this purchase runs.
        shopApiHandler.setOrderId(orderId)

        val purchaseInfo = PurchaseInfo()
        purchaseInfo.pg = PG.GOOGLE
        // Subscriptions are never sent as consumable, whatever the caller passed.
        purchaseInfo.consumable = if (isSubscription) false else  isConsumable
        purchaseInfo.productType =  if (isSubscription) ProductType.SUBSCRIPTION else ProductType.INAPP
        purchaseInfo.userHash = userHash
        purchaseInfo.productId = productId
        purchaseInfo.locale = Locale.getDefault()

        InAppBilling.purchaseItem(activity, object : BillingListener {
            override fun onPurchaseResult(billingResult: BillingResult) {
                billingResult.let {
                    val result = it.result
                    Logger.d(TAG, "purchaseItem result : $result")
                    Logger.d(TAG, "purchaseItem status message : ${it.error.statusMessage}")
                    if (result) {
                        var receipt: String? = null
                        var retry = 0
                        // Makes up to five reads each for the receipt and the SKU details; an
                        // empty receipt means no matching purchase and ends its loop at once.
                        while (retry < 5 && receipt == null) {
                            retry++
                            receipt = getReceipt(productId, isSubscription)
                        }
                        var skuDetailInfo: ArrayList<SkuDetails>? = null
                        var retry2 = 0
                        while (retry2 < 5 && skuDetailInfo == null) {
                            retry2++
                            skuDetailInfo = getSkuDetails(productId, isSubscription)
                        }
                        var googleOrderId: String? = null
                        if (!receipt.isNullOrEmpty()) {
                            val json = JSONObject(receipt)
                            // A missing orderId key and a JSON null both leave googleOrderId null.
                            googleOrderId = if (!json.isNull("orderId")) json.getString("orderId") else null
                        }
                        var priceCurrencyCode: String? = null
                        var price: Double? = null
                        if (!skuDetailInfo.isNullOrEmpty()) {
                            val skuDetails = skuDetailInfo[0]
                            priceCurrencyCode = skuDetails.priceCurrencyCode
                            // Converted to whole units as in requestGoogleProductInfo, so 2,500,000
                            // micros is reported as 2.5.
                            price = skuDetails.priceAmountMicros.toDouble() / 1000000
                            Logger.d(TAG, "skuDetailInfo : ${skuDetails.toString()}")
                        }
                        var item: PurchaseItem? = null
                        // When any of order id, currency or price could not be read, there is no item
                        // to hand on, and the purchase is reported as an unknown store error.
                        if (googleOrderId != null && priceCurrencyCode != null && price != null) {
                            // The item carries both ids: googleOrderId from the store receipt and
                            // orderId from the caller.
                            item = PurchaseItem(isSubscription, googleOrderId, userHash, productId, orderId, priceCurrencyCode, price)
                        }
                        item?.let { listener.onSucceed(it) } ?: listener.onFailure(BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNKNOWN_ERROR)
                    } else {
                        // Classifies the failure by the error's step and status, which may query
                        // the store again.
                        listener.onFailure(convertPurchaseBillingErrorCode(productId, isSubscription, it.error))
                    }
                }
            }
        }, shopApiHandler.shopName, purchaseInfo)
    }

    /**
     * Maps a plugin error by its step and, for step 3, by its status as well.
     */
    private fun convertPurchaseBillingErrorCode(productId: String, isSubscription: Boolean, error: BillingError): BillingErrorCodeV2.PurchaseErrorCode {
        val step = error.step
        val status = error.status
        Logger.d(TAG, "step : $step, status : $status")
        return when (step) {
            3 -> {
                when (status) {
                    302 -> BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_USER_CANCELED
                    // Status 301 is split further with two store queries. A registered product
                    // that is owned gives GOOGLE_ITEM_ALREADY_OWNED. A registered product whose
                    // ownership query returns false or null gives GOOGLE_NO_LICENSE. A
                    // registration query returning false or null gives GOOGLE_ITEM_NO_FOUND.
                    301 -> {
                        val isRegisteredItem = isProductRegistered(productId, isSubscription)
                        if (isRegisteredItem == true) {
                            val isOwnedItem = isProductPurchased(productId, isSubscription)
                            if (isOwnedItem == true) {
                                BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_ITEM_ALREADY_OWNED
                            } else {
                                BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_NO_LICENSE
                            }
                        } else {
                            BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_ITEM_NO_FOUND
                        }
                    }
                    else -> BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNKNOWN_ERROR
                }
            }
            // Step 4 yields LINE_UNKNOWN_ERROR whatever the status; any step other than 3 or 4
            // yields GOOGLE_UNKNOWN_ERROR.
            4 -> {
                BillingErrorCodeV2.PurchaseErrorCode.LINE_UNKNOWN_ERROR
            }
            else -> {
                BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNKNOWN_ERROR
            }
        }
    }
}
