// Stand-in for a class of the outside in-app billing library (not served anywhere): the outcome of a
// purchase. error is never null (status 0 on success), so callers may read its message.
package jp.quatenex.common.android.billing;

public class BillingResult {
    public final boolean result;
    public final String returnParam;
    public final BillingError error;

    public BillingResult(boolean result, String returnParam, BillingError error) {
        this.result = result;
        this.returnParam = returnParam;
        this.error = error != null ? error : new BillingError(0, BillingError.SUCCESS);
    }

    @Override
    public String toString() {
        return "BillingResult [result=" + result + ", returnParam=" + returnParam + ", error=" + error + "]";
    }
}
