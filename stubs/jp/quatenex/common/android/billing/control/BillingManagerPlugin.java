// Stand-in for a class of the outside in-app billing library (not served anywhere): the per-store part of
// a purchase job, called by BillingManager at each step.
package jp.quatenex.common.android.billing.control;

import android.app.Activity;
import android.content.Context;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.model.ConfirmResult;
import jp.quatenex.common.android.billing.model.Reservation;
import jp.quatenex.common.android.billing.restore.RestoreAction;
import jp.quatenex.common.android.billing.subscription.SubscriptionValidationAction;

public abstract class BillingManagerPlugin {
    protected BillingManager mManager;
    protected Context mContext;

    public boolean init(BillingManager billingManager, Context context) {
        mManager = billingManager;
        mContext = context;
        return true;
    }

    /** Starts the job; the plugin reserves through the shop (ReserveAsynTask) when it is ready. */
    public abstract void onPurchaseStart(Activity activity, Reservation reservation);

    public abstract void onCompleteReserve(Reservation reservation, ReservationResult result);

    public abstract void onCompleteConfirm(ConfirmInfo info, ConfirmResult result);

    public abstract void onSuccessResult(String reason, String result);

    public abstract void onFailResult(BillingError error);

    public abstract void onDestroyContext();

    public abstract RestoreAction getRestoreAction();

    public abstract SubscriptionValidationAction getSubscriptionValidationAction();
}
