// Stand-in for a class of the outside in-app billing library (not served anywhere): the purchase state
// machine. One purchase job at a time: start (plugin) -> reserve (shop) -> store purchase (plugin)
// -> confirm (billing server) -> one result to the job's listener, on the main thread. A failure at
// any step ends the job with its BillingError; a second purchase while one runs is refused (102).
package jp.quatenex.common.android.billing.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.LocaleFlag;
import jp.quatenex.common.android.billing.handler.CancelSubsHandler;
import jp.quatenex.common.android.billing.language.ErrorMsgHandler;
import jp.quatenex.common.android.billing.language.MessagesFactory;
import jp.quatenex.common.android.billing.log.BillingLogManager;
import jp.quatenex.common.android.billing.log.PurchaseFailInfo;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.model.ConfirmResult;
import jp.quatenex.common.android.billing.model.Reservation;
import jp.quatenex.common.android.billing.restore.model.RestoreListener;
import jp.quatenex.common.android.billing.restore.model.RestoreRequest;
import jp.quatenex.common.android.billing.restore.model.RestoreResult;
import jp.quatenex.common.android.billing.subscription.SubscriptionValidationAction;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelListener;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationListener;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationResult;

public class BillingManager {
    private static final BillingLog log = new BillingLog("billing_manager");
    private static final BillingManager INSTANCE = new BillingManager();

    private final Map<String, BillingShopApiHandler> shopHandlers = new HashMap<String, BillingShopApiHandler>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Reservation ending = null;

    /** The purchase job in progress, until its result has been delivered. */
    public volatile Reservation reservation = null;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void initBilling(Context context) {
        for (PG pg : PG.values()) {
            if (pg.getPlugin() != null) pg.getPlugin().init(this, context);
        }
    }

    public synchronized void addShopHandler(String shopCode, BillingShopApiHandler shopHandler) {
        shopHandlers.put(shopCode, shopHandler);
    }

    public synchronized BillingShopApiHandler getShopHandler(String shopCode) {
        return shopHandlers.get(shopCode);
    }

    public synchronized void purchaseStart(Activity activity, Reservation newReservation) {
        if (reservation != null) {
            deliver(newReservation, new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_PROGRESS, "purchase in progress"));
            return;
        }
        PG pg = newReservation.purchaseInfo.pg;
        BillingManagerPlugin plugin = pg != null ? pg.getPlugin() : null;
        if (plugin == null) {
            deliver(newReservation, new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "no plugin"));
            return;
        }
        reservation = newReservation;
        plugin.onPurchaseStart(activity, newReservation);
    }

    /** Called by ReserveAsynTask with the shop's answer (null when the shop failed). */
    public void onCompleteReserve(Reservation job, ReservationResult result) {
        if (job != reservation) return;
        if (result == null || result.status != BillingError.SUCCESS) {
            BillingError error = result == null
                    ? new BillingError(BillingError.STEP_RESERVE, BillingError.STATUS_RESERVE_FAIL, "reserve fail")
                    : new BillingError(BillingError.STEP_RESERVE, BillingError.STATUS_RESERVE_REJECT, "reserve reject " + result.status);
            sendFailResult(error);
            return;
        }
        job.setReservationResult(result);
        job.purchaseInfo.pg.getPlugin().onCompleteReserve(job, result);
    }

    /**
     * Called by the confirm tasks with the billing server's answer. A granted confirm of the job in
     * progress ends it with success before the plugin goes on (consume); a refused one is turned into
     * the job's failure by the plugin.
     */
    public void onCompleteConfirm(ConfirmInfo ci, ConfirmResult result) {
        Reservation job = reservation;
        if (result.isSucceed() && job != null && ci.nhnOrderId != null && ci.nhnOrderId.equals(job.getOrderId())) {
            finish(job, new BillingResult(true, job.purchaseInfo.returnParam, null));
        }
        PG pg = ci.pg != null ? ci.pg : PG.DEFAULT;
        if (pg.getPlugin() != null) pg.getPlugin().onCompleteConfirm(ci, result);
    }

    /** Ends the job in progress with this error (logged when no job runs). */
    public void sendFailResult(BillingError error) {
        Reservation job = reservation;
        if (job == null) {
            log.warn("sendFailResult without a purchase in progress: " + error);
            return;
        }
        sendFailLog(job, error);
        finish(job, error);
    }

    /** Ends the job in progress with this error, if it is the job of that order. */
    public void sendFailInCurrentJob(String nhnOrderId, BillingError error) {
        Reservation job = reservation;
        if (job != null && (nhnOrderId == null || nhnOrderId.isEmpty() || nhnOrderId.equals(job.getOrderId()))) {
            sendFailResult(error);
        } else {
            log.warn("sendFailInCurrentJob for another order " + nhnOrderId + ": " + error);
        }
    }

    public void sendFailLog(Reservation job, BillingError error) {
        BillingLogManager.getInstance().addFailLog(new PurchaseFailInfo(job, error));
    }

    private void finish(final Reservation job, final Object outcome) {
        synchronized (this) {
            if (ending == job) return;
            ending = job;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reservation == job) reservation = null;
                PG pg = job.purchaseInfo.pg;
                if (outcome instanceof BillingResult) {
                    if (pg.getPlugin() != null) pg.getPlugin().onSuccessResult("purchase", job.getOrderId());
                    job.listener.onPurchaseResult((BillingResult) outcome);
                } else {
                    if (pg.getPlugin() != null) pg.getPlugin().onFailResult((BillingError) outcome);
                    deliver(job, (BillingError) outcome);
                }
            }
        });
    }

    private void deliver(Reservation job, BillingError error) {
        error.statusMessage = ErrorMsgHandler.getMessage(
                MessagesFactory.getMessages(LocaleFlag.getInstance(job.purchaseInfo.locale)), error.status);
        job.listener.onPurchaseResult(new BillingResult(false, job.purchaseInfo.returnParam, error));
    }

    /** The host is going away: the job in progress is dropped. */
    public void onDestroyContext() {
        reservation = null;
        for (PG pg : PG.values()) {
            if (pg.getPlugin() != null) pg.getPlugin().onDestroyContext();
        }
    }

    public void restoreItem(Context context, RestoreListener listener, RestoreRequest request) {
        PG pg = request != null && request.pg != null ? request.pg : PG.DEFAULT;
        if (request == null || pg.getPlugin() == null) {
            listener.onRestoreResult(new RestoreResult(new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "restore")));
            return;
        }
        pg.getPlugin().getRestoreAction().restore(context, listener, request);
    }

    public void valdateSubscription(Context context, final SubscriptionValidationListener listener, SubscriptionValidationRequest request) {
        PG pg = request != null && request.pg != null ? request.pg : PG.DEFAULT;
        if (request == null || pg.getPlugin() == null) {
            listener.onValidationResult(new SubscriptionValidationResult(new BillingError(BillingError.STEP_PREPARE, BillingError.STATUS_PREPARE_INVALID, "validation")));
            return;
        }
        pg.getPlugin().getSubscriptionValidationAction().validation(context, new SubscriptionValidationAction.ValidationActionListener() {
            @Override
            public void onFinishValidation(SubscriptionValidationResult result) {
                listener.onValidationResult(result);
            }
        }, request);
    }

    public void cancelSubscription(Context context, SubscriptionCancelListener listener, SubscriptionCancelRequest request) {
        new CancelSubsHandler(context, listener, request).execute();
    }
}
