/*
 * Wraps wallet and billing calls: GraphQL queries and mutations sent through ServerCore, and
 * Google Play product lookups and purchases made through BillingModule, with each result passed to
 * a listener. Each server call subscribes to the result stream. When the expected data path is
 * present, it is mapped to fragments and passed to onResponse. When the path is absent, the
 * GraphQL errors are wrapped in a ResponseError. A stream error is cast to ResponseError. A
 * purchase runs in order: show the dialog, confirm the product is registered, fetch its price,
 * reserve the payment on the server, then buy with the reservation's orderId and userHash.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_ITEM_NO_FOUND
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNKNOWN_ERROR
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode.GOOGLE_UNSUPPORTED_DEVICE
import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2.PurchaseErrorCode.NETWORK_ERROR
import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductInfoListener
import com.linecorp.abc.line_billing_in_app_purchase.OnGoogleProductRegisteredListener
import com.linecorp.abc.line_billing_in_app_purchase.OnPurchaseListener
import com.linecorp.abc.line_billing_in_app_purchase.model.GoogleProductItem
import com.linecorp.abc.line_billing_in_app_purchase.model.PurchaseItem
import com.linecorp.abc.vvid_server.AdjustCoinAmountForDebugMutation
import com.linecorp.abc.vvid_server.GetCoinProductsQuery
import com.linecorp.abc.vvid_server.GetMyCoinsQuery
import com.linecorp.abc.vvid_server.GetMyPointExpirationDateQuery
import com.linecorp.abc.vvid_server.GetMyTransactionQuery
import com.linecorp.abc.vvid_server.PromotionCheckInBonusMutation
import com.linecorp.abc.vvid_server.ReserveCoinPaymentMutation
import com.linecorp.abc.vvid_server.ReserveCoinPaymentMutation.ReserveCoinPayment
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.ServerApi.OnBillingListener
import com.linecorp.abc.vvid_server.api.BillingApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.CoinAmountFragment
import com.linecorp.abc.vvid_server.fragment.CoinProductFragment
import com.linecorp.abc.vvid_server.fragment.TransactionListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.internal.utils.DateUtils
import com.linecorp.abc.vvid_server.type.AdjustInput
import com.linecorp.abc.vvid_server.type.AdjustmentReference
import com.linecorp.abc.vvid_server.type.CoinAmountInput
import com.linecorp.abc.vvid_server.type.CoinType
import com.linecorp.abc.vvid_server.type.MarketType
import com.linecorp.abc.vvid_server.type.ReserveCoinPaymentInput
import com.linecorp.abc.vvid_server.type.TransactionQueryInput

class InternalBillingApi : BillingApi {
  /**
   * Reports the coin amounts of the caller's wallet balance, each amount converted to a
   * CoinAmountFragment.
   */
  override fun getMyCoins(listener: OnApiListener<List<CoinAmountFragment>>) {
    ServerCore.queryApollo(GetMyCoinsQuery.builder().build())
      .subscribe({ response ->
        listener.onResponse(response.data()?.me()?.wallet()?.balance()?.amounts()
          ?.map { it.fragments().coinAmountFragment() }
          ?: run {
            // The chain is null if any link from data down to amounts is missing, so a partial
            // response is reported as an error built from response.errors().
            listener.onError(ResponseError(response.errors()))
            // Leaves the subscribe lambda so onResponse is never called with null; the listener
            // gets one callback only.
            return@subscribe
          })
      }) { listener.onError(it as ResponseError) }
  }

  /**
   * A missing balance is treated as an error. A balance with no expirationTime is a valid result
   * and yields null instead of a timestamp.
   */
  override fun getMyPointExpirationDate(listener: OnApiListener<Long?>) {
    ServerCore.queryApollo(GetMyPointExpirationDateQuery.builder().build())
      .subscribe({ response ->
        // A balance without an expiration time is reported as a null date.
        response.data()?.me()?.wallet()?.balance()?.let { balance ->
          listener.onResponse(balance.expirationTime()?.let { DateUtils.StringToLong(it) })
        } ?: run {
          listener.onError(ResponseError(response.errors()))
        }
      }) { listener.onError(it as ResponseError) }
  }

  override fun getMyTransaction(
    count: Int?,
    cursor: String?,
    input: TransactionQueryInput?,
    listener: OnApiListener<TransactionListFragment>
  ) {
    val builder = GetMyTransactionQuery.builder()
    // Paging arguments are sent only for a positive count, and the cursor only alongside it. For
    // example, count=0 with cursor="x" sends neither, while count=20 with a null or empty cursor
    // sends only the count.
    count?.let {
      if (it > 0) {
        builder.count(count)
        if (!cursor.isNullOrEmpty()) builder.cursor(cursor)
      }
    }
    // The filter input is independent of paging and is attached whenever it is non-null.
    input?.let { builder.input(it) }
    ServerCore.queryApollo(builder.build())
      .subscribe({ response ->
        listener.onResponse(response.data()?.me()?.transactions()?.fragments()?.transactionListFragment()
          ?: run {
            listener.onError(ResponseError(response.errors()))
            return@subscribe
          })
      }) { listener.onError(it as ResponseError) }
  }

  override fun getCoinProducts(listener: OnApiListener<List<CoinProductFragment>>) {
    // Lists the coin products on sale, converted to CoinProductFragment; a missing coinProducts
    // list goes to onError.
    ServerCore.queryApollo(GetCoinProductsQuery.builder().build())
      .subscribe({ response ->
        listener.onResponse(response.data()?.billing()?.coinProducts()?.map { it.fragments().coinProductFragment() }
          ?: run {
            listener.onError(ResponseError(response.errors()))
            return@subscribe
          })
      }) { listener.onError(it as ResponseError) }
  }

  /**
   * Runs two BillingModule requests in sequence: the product-info request starts only after the
   * registration check answers true. Both stages map failures the same way: an unsupported store
   * gives GOOGLE_UNSUPPORTED_DEVICE, a lost connection gives NETWORK_ERROR, and any other failure
   * gives GOOGLE_UNKNOWN_ERROR.
   */
  override fun requestInAppProductInfo(productId: String, listener: OnBillingListener<GoogleProductItem>) {
    BillingModule.getInstance().requestGoogleProductRegistered(
      productId,
      false,
      object : OnGoogleProductRegisteredListener {
        override fun onResponse(isRegistered: Boolean) {
          if (!isRegistered) {
            // An unregistered product is reported as GOOGLE_ITEM_NO_FOUND without requesting its
            // details.
            listener.onError(GOOGLE_ITEM_NO_FOUND)
            return
          }
          BillingModule.getInstance().requestGoogleProductInfo(
            productId,
            false,
            object : OnGoogleProductInfoListener {
              override fun onResponse(googleProductItem: GoogleProductItem) {
                listener.onResponse(googleProductItem)
              }

              override fun onUnsupportedGooglePlayStore() {
                listener.onError(GOOGLE_UNSUPPORTED_DEVICE)
              }

              override fun onNetworkDisconnected() {
                listener.onError(NETWORK_ERROR)
              }

              override fun onFailure() {
                listener.onError(GOOGLE_UNKNOWN_ERROR)
              }
            })
        }

        override fun onUnsupportedGooglePlayStore() {
          listener.onError(GOOGLE_UNSUPPORTED_DEVICE)
        }

        override fun onNetworkDisconnected() {
          listener.onError(NETWORK_ERROR)
        }

        override fun onFailure() {
          listener.onError(GOOGLE_UNKNOWN_ERROR)
        }
      })
  }

  override fun purchaseInAppProduct(productId: String, isConsumable: Boolean, listener: OnBillingListener<PurchaseItem>) {
    // The dialog is shown before the reservation, so it stays up through the product lookup, the
    // server mutation and the purchase; every branch below hides it before notifying the listener.
    BillingModule.getInstance().showBillingDialog()
    reserveCoinPayment(productId) { reserveCoinPayment, errorCode, responseError ->
      reserveCoinPayment?.let {
        // Passes the orderId and userHash issued by the server reservation into the Google
        // purchase.
        BillingModule.getInstance().purchase(productId, false, isConsumable,
          it.orderId(),
          it.userHash(),
          object : OnPurchaseListener {
            override fun onSucceed(purchaseItem: PurchaseItem) {
              BillingModule.getInstance().hideBillingDialog()
              listener.onResponse(purchaseItem)
            }

            override fun onFailure(errorCode: PurchaseErrorCode) {
              BillingModule.getInstance().hideBillingDialog()
              listener.onError(errorCode)
            }
          })
      } ?: run {
        // With no reservation, the failure is reported in this order: the store error code, then
        // the server ResponseError, then GOOGLE_UNKNOWN_ERROR if the callback carried neither.
        errorCode?.let {
          BillingModule.getInstance().hideBillingDialog()
          listener.onError(it)
        } ?: run {
          responseError?.let {
            BillingModule.getInstance().hideBillingDialog()
            listener.onError(it)
          } ?: run {
            BillingModule.getInstance().hideBillingDialog()
            listener.onError(GOOGLE_UNKNOWN_ERROR)
          }
        }
      }
    }
  }

  /**
   * Calls back with the reservation, a store error code or a server error. Each invoke below fills
   * exactly one of the three slots and leaves the other two null.
   */
  private fun reserveCoinPayment(
    productId: String,
    callback: (ReserveCoinPayment?, PurchaseErrorCode?, ResponseError?) -> Unit
  ) {
    requestInAppProductInfo(productId, object : OnBillingListener<GoogleProductItem> {
      override fun onResponse(data: GoogleProductItem) {
        // Currency and price come from the Google product listing returned by
        // requestInAppProductInfo, not from the caller, so the server is sent the store's price.
        val input = ReserveCoinPaymentInput.builder()
          .productId(productId)
          .market(MarketType.GOOGLE)
          .currency(data.priceCurrencyCode)
          .price(data.priceAmount)
          .build()
        ServerCore.mutateApollo(ReserveCoinPaymentMutation.builder()
          .input(input)
          .build()
        ).subscribe({ r ->
          r.data()?.billing()?.reserveCoinPayment()?.let { reserveCoinPayment ->
            callback.invoke(reserveCoinPayment, null, null)
          } ?: run {
            // A response without reserveCoinPayment becomes a ResponseError built from the GraphQL
            // errors.
            callback.invoke(null, null, ResponseError(r.errors()))
          }
        }) { throwable ->
          callback.invoke(null, null, throwable as ResponseError)
        }
      }

      // A failure of the product lookup is passed through in the slot for its type, so
      // purchaseInAppProduct reports it unchanged.
      override fun onError(t: PurchaseErrorCode) {
        callback.invoke(null, t, null)
      }

      override fun onError(t: ResponseError) {
        callback.invoke(null, null, t)
      }
    })
  }

  /**
   * Credits chargeAmount to the given user's CREDIT coins and reports the wallet amounts returned
   * by the adjust mutation.
   */
  override fun adjustCoinAmountForDebug(
    employeeNumber: String,
    chargeAmount: Long,
    userId: String,
    listener: OnApiListener<List<CoinAmountFragment>>
  ) {
    val input = with(AdjustInput.builder()) {
      amount(with(CoinAmountInput.builder()) {
        type(CoinType.CREDIT)
        value(chargeAmount)
        build()
      })
      employeeNumber(employeeNumber)
      // Fixed reason text that is sent with every adjustment made through this method; TEST marks
      // the adjustment's reference.
      reason("[Android/DebugMenu] Charge Credit")
      reference(AdjustmentReference.TEST)
      userId(userId)
      build()
    }
    ServerCore.mutateApollo(AdjustCoinAmountForDebugMutation.builder()
      .input(input)
      .build()
    ).subscribe({ response ->
      listener.onResponse(response.data()?.wallet()?.adjust()?.map { it.fragments().coinAmountFragment() }
        ?: run {
          // A missing adjust result is reported through onError, and the return below keeps
          // onResponse from also receiving null.
          listener.onError(ResponseError(response.errors()))
          return@subscribe
        })
    }) { listener.onError(it as ResponseError) }
  }

  /**
   * Passes the CheckIn object from the promotion mutation to the listener without converting it. A
   * missing checkIn is reported as a ResponseError.
   */
  override fun promotionCheckInBonus(listener: OnApiListener<PromotionCheckInBonusMutation.CheckIn>) {
    ServerCore.mutateApollo(PromotionCheckInBonusMutation.builder().build())
      .subscribe({ response ->
        listener.onResponse(response.data()?.promotion()?.checkIn()
          ?: run {
            listener.onError(ResponseError(response.errors()))
            return@subscribe
          })
      }) { listener.onError(it as ResponseError) }
  }
}
