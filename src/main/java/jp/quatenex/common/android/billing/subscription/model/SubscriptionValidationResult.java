/*
 * Result of subscription validation. It can come from a BillingError, from a bare returnParam, or
 * from a ConfirmResult, whose returnParam and orderId are copied.
 */
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionResult;
import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.model.ConfirmResult;

public class SubscriptionValidationResult extends ActionResult {
    /**
     * Starts empty rather than null, so toString and callers see "" when no ConfirmResult supplied
     * an order.
     */
    public String orderId = "";

    public SubscriptionValidationResult(BillingError error) {
        super(error);
    }

    /**
     * Chains to the String constructor, so ActionResult receives the confirm result's returnParam
     * before orderId is copied.
     */
    public SubscriptionValidationResult(ConfirmResult result) {
        this(result.returnParam);
        this.orderId = result.orderId;
    }

    public SubscriptionValidationResult(String returnParam) {
        super(returnParam);
    }

    @Override
    public String toString() {
        return "RestoreResult [result=" + result + ", returnParam=" + returnParam
                + ", orderId=" + orderId + ", error=" + error + "]";
    }

}
