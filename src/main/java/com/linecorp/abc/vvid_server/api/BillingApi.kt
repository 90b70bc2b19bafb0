/*
 * Declares coin and purchase operations: listing coin products, querying and buying in-app
 * products, reading the caller's coins, point expiry and transactions, a check-in bonus, and a
 * debug coin adjustment. Server requests report through ServerApi.OnApiListener. The two in-app
 * product methods instead use ServerApi.OnBillingListener with billing-library item types, so
 * store results and server results arrive on different listener types.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem
import com.linecorp.abc.line_billing_in_app_purchase.model.PurchaseItem
import com.linecorp.abc.vvid_server.PromotionCheckInBonusMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.CoinAmountFragment
import com.linecorp.abc.vvid_server.fragment.CoinProductFragment
import com.linecorp.abc.vvid_server.fragment.TransactionListFragment
import com.linecorp.abc.vvid_server.type.TransactionQueryInput

interface BillingApi {
    fun getCoinProducts(listener: ServerApi.OnApiListener<List<CoinProductFragment>>)
    fun requestInAppProductInfo(
        productId: String,
        listener: ServerApi.OnBillingListener<GoogleProductItem>
    )

    fun purchaseInAppProduct(
        productId: String,
        isConsumable: Boolean,
        listener: ServerApi.OnBillingListener<PurchaseItem>
    )

    fun getMyCoins(listener: ServerApi.OnApiListener<List<CoinAmountFragment>>)

    /**
     * The expiration date arrives as a nullable Long, so the listener must handle null as well as
     * a value.
     */
    fun getMyPointExpirationDate(listener: ServerApi.OnApiListener<Long?>)

    fun promotionCheckInBonus(listener: ServerApi.OnApiListener<PromotionCheckInBonusMutation.CheckIn>)

    fun getMyTransaction(
        count: Int?,
        cursor: String?,
        input: TransactionQueryInput?,
        listener: ServerApi.OnApiListener<TransactionListFragment>
    )

    fun adjustCoinAmountForDebug(
        employeeNumber: String,
        chargeAmount: Long,
        userId: String,
        listener: ServerApi.OnApiListener<List<CoinAmountFragment>>
    )
}
