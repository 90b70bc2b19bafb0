/*
 * Process-wide entry point for in-app purchases: it checks connectivity first, then hands the work
 * to GoogleBilling or to product lookup tasks. init must run first, because it sets the
 * application context, the server cache and the network receiver that startModule and the internal
 * accessors read. refresh must supply the current Activity before purchase, the product requests
 * or the dialogs, which read it through a weak reference. stopModule stops billing and clears that
 * reference, so refresh is needed again before the next purchase.
 */
package com.linecorp.abc.line_billing_in_app_purchase

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.linecorp.abc.line_billing_in_app_purchase.internal.BillingNetworkConnectionReceiver
import com.linecorp.abc.line_billing_in_app_purchase.internal.billing.GoogleBilling
import com.linecorp.abc.line_billing_in_app_purchase.internal.billing.GoogleProductInfoAsyncTask
import com.linecorp.abc.line_billing_in_app_purchase.internal.billing.GoogleProductRegisterAsyncTask
import com.linecorp.abc.line_billing_in_app_purchase.internal.dialog.ProgressDialog
import com.linecorp.abc.line_billing_in_app_purchase.internal.server.ServerCache
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.line_billing_in_app_purchase.internal.utils.NetworkUtils
import java.lang.ref.WeakReference

/**
 * The lint warning about static fields is suppressed for this singleton; the context it keeps is
 * the application context taken in init, not an Activity.
 */
@SuppressLint("StaticFieldLeak")
class BillingModule private constructor() {
  companion object {
    private val TAG = BillingModule::class.java.simpleName
    @JvmStatic
    fun getInstance(): BillingModule = Holder.INSTANCE
  }

  // Holds the singleton so it is created on first access.
  private interface Holder {
    companion object {
      val INSTANCE = BillingModule()
    }
  }

  private val progressDialog = ProgressDialog()
  private val googleBilling = GoogleBilling()
  /**
   * Weak, so the singleton does not keep a finished Activity alive; get() returns null once that
   * Activity has been collected.
   */
  private lateinit var mActivity: WeakReference<Activity>
  private lateinit var mContext: Context
  private lateinit var mServerCache: ServerCache
  private var mBillingNetworkConnectionReceiver: BillingNetworkConnectionReceiver? = null

  fun init(
    context: Context,
    config: BillingModuleConfig,
  ) {
    // Storing the application context keeps the singleton from holding on to the Activity or
    // Service passed in.
    mContext = context.applicationContext
    mServerCache = ServerCache(mContext, config.apiBaseCustomUri)
    googleBilling.init(config.shopName)
    mBillingNetworkConnectionReceiver = BillingNetworkConnectionReceiver(mContext)
  }

  fun startModule(useCustomUri: Boolean) {
    Logger.d(TAG, "")

    // Reads mServerCache, so calling this before init throws because the lateinit property is
    // still uninitialized.
    mServerCache.setDomainServerUrl(useCustomUri)
    googleBilling.start(mContext)
  }

  fun refresh(activity: Activity) {
    mActivity = WeakReference(activity)
  }

  fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    googleBilling.onActivityResult(requestCode, resultCode, data)
  }

  fun stopModule() {
    Logger.d(TAG, "")
    googleBilling.stop()
    mActivity.clear()
  }

  fun purchase(
    productId: String,
    isSubscription: Boolean,
    isConsumable: Boolean,
    orderId: String,
    userHash: String,
    listener: OnPurchaseListener,
  ) {
    // Connectivity is checked before billing is contacted; with no network the listener receives
    // NETWORK_ERROR and the purchase never starts.
    val activity = mActivity.get()!!
    val applicationContext = activity.applicationContext
    if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
      listener.onFailure(BillingErrorCodeV2.PurchaseErrorCode.NETWORK_ERROR)
      return
    }

    googleBilling.purchase(mActivity.get()!!, productId, isSubscription, isConsumable, orderId, userHash, listener)
  }

  fun requestGoogleProductRegistered(
    googleProductId: String,
    isSubscription: Boolean,
    listener: OnGoogleProductRegisteredListener,
  ) {
    val activity = mActivity.get()!!
    val applicationContext = activity.applicationContext
    if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
      listener.onNetworkDisconnected()
      return
    }

    // A task is only created when the network check passes; a disconnected device gets
    // onNetworkDisconnected instead.
    val task = GoogleProductRegisterAsyncTask(googleBilling, googleProductId, isSubscription, listener)
    task.execute()
  }

  fun requestGoogleProductInfo(
    googleProductId: String,
    isSubscription: Boolean,
    listener: OnGoogleProductInfoListener,
  ) {
    val activity = mActivity.get()!!
    val applicationContext = activity.applicationContext
    if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
      listener.onNetworkDisconnected()
      return
    }

    val task = GoogleProductInfoAsyncTask(googleBilling, googleProductId, isSubscription, listener)
    task.execute()
  }

  fun showBillingDialog() {
    // Passes whatever the weak reference holds, which is null if the Activity has already been
    // collected.
    progressDialog.show(mActivity.get(), R.string.billing_progress_begin_purchasing)
  }

  fun showBillingHoldDialog() {
    progressDialog.show(mActivity.get(), R.string.billing_progress_update_user_info)
  }

  fun hideBillingDialog() {
    progressDialog.hide()
  }

  internal val serverCache: ServerCache get() = mServerCache

  /**
   * These internal hooks serve other classes in the module; the two receiver calls below do
   * nothing when init has not run, because the receiver field starts as null.
   */
  internal fun restoreAllItems() {
    googleBilling.restoreAllItems()
  }

  internal fun initNetworkConnectionReceiver() {
    mBillingNetworkConnectionReceiver?.init()
  }

  internal fun deInitNetworkConnectionReceiver() {
    mBillingNetworkConnectionReceiver?.deInit()
  }
}
