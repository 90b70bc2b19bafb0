/*
 * Static entry point for purchases, restores and subscription validation or cancellation, all
 * forwarded to one shared BillingManager held in billMgr. initBilling must run first, and
 * setShopServer afterwards registers the handlers that purchaseItem looks up by shop code. Each
 * request method throws a bare RuntimeException when its listener is null, and reports a
 * prepare-step error (code 101, reason "initialize") through that listener when billMgr is still
 * null; otherwise it delegates, and results arrive through the listener.
 */
package jp.quatenex.common.android.billing;

import android.app.Activity;
import android.content.Context;

import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.LocaleFlag;
import jp.quatenex.common.android.billing.control.BillingManager;
import jp.quatenex.common.android.billing.language.ErrorMsgHandler;
import jp.quatenex.common.android.billing.language.MessagesFactory;
import jp.quatenex.common.android.billing.log.BillingLogManager;
import jp.quatenex.common.android.billing.model.Reservation;
import jp.quatenex.common.android.billing.restore.model.RestoreListener;
import jp.quatenex.common.android.billing.restore.model.RestoreRequest;
import jp.quatenex.common.android.billing.restore.model.RestoreResult;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelListener;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelResult;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationListener;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationResult;

public class InAppBilling {
    private static BillingLog log = new BillingLog("billing");
    
    /**
     * Stays null until initBilling runs; every entry point below checks it.
     */
    protected static BillingManager billMgr = null;

    public static void initBilling(Context context) {
        billMgr = BillingManager.getInstance();
        // Hands the manager the application context instead of whatever context the caller passed,
        // such as an Activity.
        billMgr.initBilling(context.getApplicationContext());
    }
   
    public static void setFailLog(Context context, String ownerCode) {
        BillingLogManager mgr = BillingLogManager.getInstance();
        mgr.init(context.getApplicationContext(), ownerCode);
    }
    
    public static void setShopServer(String shopCode, BillingShopApiHandler handler) {
        // Without initBilling, or with a null code or handler, the call is only logged and nothing
        // is registered, so this must follow initBilling.
        if (billMgr == null || shopCode == null || handler == null) {
            log.debug("setShopServer fail");
            return;
        }
        billMgr.addShopHandler(shopCode, handler);
    }
    
    public static void purchaseItem(Activity activity, BillingListener listener, String shopCode, PurchaseInfo purInfo) {
        // All later steps use this clone, not purInfo; purInfo must be non-null because clone runs
        // before the listener check.
        PurchaseInfo resultInfo = purInfo.clone();
        
        if (listener == null) {
            log.debug("purchaseItem no listener");
            // No listener means no way to report a result, so the call fails loudly instead.
            throw new RuntimeException();
        }
        
        if (billMgr == null) {
            log.debug("purchaseItem no billMgr");
            // With STEP_PREPARE (1) and STATUS_PREPARE_INVALID (1) the packed status is 101;
            // statusMessage stays empty here.
            BillingError error = new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "initialize");
            listener.onPurchaseResult(new BillingResult(false, resultInfo.returnParam, error));
            return;
        }
        
        BillingShopApiHandler shopHandler = billMgr.getShopHandler(shopCode);
        
        if (shopHandler == null) {
            log.debug("purchaseItem no shopInfo");
            BillingError error = new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "no shopInfo");
            // Unlike the uninitialized case, this one fills statusMessage with text for code 101
            // chosen by the purchase's locale.
            error.statusMessage = ErrorMsgHandler.getMessage(MessagesFactory.getMessages(LocaleFlag.getInstance(resultInfo.locale)), error.status);
            listener.onPurchaseResult(new BillingResult(false, resultInfo.returnParam, error));
            return;
        }
        
        // Bundles activity, shop handler, listener and the cloned info into one Reservation for
        // the manager.
        billMgr.purchaseStart(activity, new Reservation(activity, shopHandler, listener, resultInfo));
    }
    
    public static void onDestroyContext() {
        // Before initBilling this returns without effect.
        if (billMgr == null) return;
        
        billMgr.onDestroyContext();
    }
    
    public static void restoreItem(Context context ,RestoreListener listener, RestoreRequest restoreInfo) {
        if (listener == null) {
            log.debug("restoreItem no callback");
            throw new RuntimeException();
        }
        
        if (billMgr == null) {
            log.debug("restoreItem no billMgr");
            BillingError error = new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "initialize");
            listener.onRestoreResult(new RestoreResult(error));
            return;
        }
        
        // Context and request go to the manager unchanged; unlike purchaseItem, no shop handler is
        // needed.
        billMgr.restoreItem(context, listener, restoreInfo);
    }
    
    public static void validateSubscription(Context context, SubscriptionValidationListener listener, SubscriptionValidationRequest validationRequest) {
        if (listener == null) {
            log.debug("restoreItem no callback");
            throw new RuntimeException();
        }
        if (billMgr == null) {
            log.debug("restoreItem no billMgr");
            BillingError error = new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "initialize");
            listener.onValidationResult(new SubscriptionValidationResult(error));
            return;
        }
        billMgr.valdateSubscription(context, listener, validationRequest);
    }

    public static void cancelSubscription(Context context, SubscriptionCancelRequest cancelRequest,
    		SubscriptionCancelListener listener) {
    	if(listener == null){
    		log.debug("cancelSubscription no callback");
    		throw new RuntimeException();
    	}
    	if(billMgr == null){
    		log.debug("cancelSubscription no billMgr");
    		BillingError error = new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "initialize");
    		listener.onCancelResult(new SubscriptionCancelResult(error));
    		return;
    	}
    	// The manager takes the listener before the request, the reverse of this method's
    	// parameter order.
    	billMgr.cancelSubscription(context, listener, cancelRequest);
    }
}
