// Stand-in for a class of the outside in-app billing library (not served anywhere): one purchase job: who
// asked (listener), through which shop, for what, and the shop's reservation once made.
package jp.quatenex.common.android.billing.model;

import android.app.Activity;

import jp.quatenex.common.android.billing.BillingListener;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;

public class Reservation {
    public final BillingShopApiHandler shopHandler;
    public final BillingListener listener;
    public final PurchaseInfo purchaseInfo;
    private ReservationResult reservationResult;

    public Reservation(Activity activity, BillingShopApiHandler shopHandler, BillingListener listener, PurchaseInfo purchaseInfo) {
        this.shopHandler = shopHandler;
        this.listener = listener;
        this.purchaseInfo = purchaseInfo;
    }

    public void setReservationResult(ReservationResult reservationResult) {
        this.reservationResult = reservationResult;
    }

    public String getOrderId() {
        return reservationResult != null ? reservationResult.nhnOrderId : null;
    }

    public String getConfirmUrl() {
        return reservationResult != null ? reservationResult.confirmUrl : null;
    }
}
