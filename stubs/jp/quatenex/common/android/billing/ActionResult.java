// Stand-in for a class of the outside in-app billing library (not served anywhere): a success carrying
// the caller's returnParam, or a failure carrying its BillingError.
package jp.quatenex.common.android.billing;

public class ActionResult {
    public boolean result;
    public String returnParam = "";
    public BillingError error;

    public ActionResult(String returnParam) {
        this.result = true;
        this.returnParam = returnParam;
    }

    public ActionResult(BillingError error) {
        this.result = false;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ActionResult [result=" + result + ", returnParam=" + returnParam + ", error=" + error + "]";
    }
}
