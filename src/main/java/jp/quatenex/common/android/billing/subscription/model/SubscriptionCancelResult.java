/*
 * Result of a subscription cancellation. It is built either from the server's result string or
 * from a BillingError, and both are passed straight to ActionResult.
 */
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionResult;
import jp.quatenex.common.android.billing.BillingError;

public class SubscriptionCancelResult extends ActionResult {
    public SubscriptionCancelResult(String result) {
        super(result);
    }

    public SubscriptionCancelResult(BillingError error) {
        super(error);
    }
    
    /**
     * The label reads CancelResult rather than the class name, so search logs for that text.
     */
    @Override
    public String toString() {
        return "CancelResult [result=" + result + ", returnParam=" + returnParam + ", error="
                + error + "]";
    }
    
}
