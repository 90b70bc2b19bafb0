// Stand-in for a class of the outside in-app billing library (not served anywhere): the billing server's
// answer to a confirm (status 0 = granted; retry = the server asks to send it again later).
package jp.quatenex.common.android.billing.model;

import jp.quatenex.common.android.billing.BillingError;

public class ConfirmResult {
    public int status = BillingError.STATUS_UNEXPECTED;
    public String message = "";
    public String errorCode = "";
    public boolean retry = false;
    public String returnParam = "";
    public String orderId = "";

    public boolean isSucceed() {
        return status == BillingError.SUCCESS;
    }

    @Override
    public String toString() {
        return "ConfirmResult [status=" + status + ", message=" + message + ", errorCode=" + errorCode
                + ", retry=" + retry + ", orderId=" + orderId + "]";
    }
}
