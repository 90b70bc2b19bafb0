// Stand-in for a class of the outside in-app billing library (not served anywhere): asks the job's shop to
// reserve the purchase off the main thread and hands the answer to BillingManager.
package jp.quatenex.common.android.billing.api.task;

import android.os.AsyncTask;

import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.control.BillingManager;
import jp.quatenex.common.android.billing.model.Reservation;

public class ReserveAsynTask extends AsyncTask<Void, Void, ReservationResult> {
    private static final BillingLog log = new BillingLog("billing");
    private final Reservation reservation;

    public ReserveAsynTask(Reservation reservation) {
        this.reservation = reservation;
    }

    @Override
    protected ReservationResult doInBackground(Void... params) {
        try {
            return reservation.shopHandler.reservePurchase(reservation.purchaseInfo);
        } catch (RuntimeException e) {
            log.error("reservePurchase", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ReservationResult result) {
        BillingManager.getInstance().onCompleteReserve(reservation, result);
    }
}
