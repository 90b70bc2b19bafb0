/*
 * Callback for a purchase: the purchased item on success, or a purchase error code.
 */
package com.linecorp.abc.line_billing_in_app_purchase

import com.linecorp.abc.line_billing_in_app_purchase.model.PurchaseItem

interface OnPurchaseListener {
    fun onSucceed(item: PurchaseItem)

    fun onFailure(errorCode: BillingErrorCodeV2.PurchaseErrorCode)
}
