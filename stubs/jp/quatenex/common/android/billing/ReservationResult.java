// Stand-in for a class of the outside in-app billing library (not served anywhere): the shop's answer to a
// reservation. Unfilled, its status is not 0, so it counts as rejected.
package jp.quatenex.common.android.billing;

public class ReservationResult {
    public String nhnOrderId;
    public int status = BillingError.STATUS_UNEXPECTED;
    public String confirmUrl;

    @Override
    public String toString() {
        return "ReservationResult [nhnOrderId=" + nhnOrderId + ", status=" + status + ", confirmUrl=" + confirmUrl + "]";
    }
}
