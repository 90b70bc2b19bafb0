/*
 * Answers the billing library's purchase reservation with the order id set earlier and a confirm
 * URL taken from the billing module's server cache, choosing the subscription URL for subscription
 * products.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal

import com.linecorp.abc.line_billing_in_app_purchase.BillingModule

import jp.quatenex.common.android.billing.BillingShopApiHandler
import jp.quatenex.common.android.billing.PurchaseInfo
import jp.quatenex.common.android.billing.ReservationResult
import jp.quatenex.common.android.billing.model.ProductType

class ShopApiHandler(val shopName: String) : BillingShopApiHandler {

    companion object {
        val SHOP_NAME = "FANWI_SHOP"
    }

    /**
     * Must be set through setOrderId before reservePurchase runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOrderId: String

    fun setOrderId(orderId: String) {
        mOrderId = orderId
    }

    // url of confirm api
    private fun getConfirmUrl(isSubscription: Boolean): String {
        val serverCache = BillingModule.getInstance().serverCache
        return serverCache.getConfirmUrl(isSubscription, mOrderId)
    }

    override fun reservePurchase(purchaseInfo: PurchaseInfo?): ReservationResult {
        // With a null purchaseInfo the result is returned with its fields left as
        // ReservationResult() created them.
        val reservationResult = ReservationResult().apply {
            if (purchaseInfo != null) {
                // 2. fill orderId(상점에서 부여한 주문번호)
                nhnOrderId = mOrderId
                status = 0
                // 4. 아이템 제공용 confirm 요청 API
                confirmUrl = getConfirmUrl(purchaseInfo.productType == ProductType.SUBSCRIPTION)
            }
        }
        // 5. 구매예약
        return reservationResult
    }
}
