/*
 * Callback interface through which the outcome of a subscription cancellation is delivered as a
 * SubscriptionCancelResult.
 */
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionListener;

public interface SubscriptionCancelListener extends ActionListener {
    public void onCancelResult(SubscriptionCancelResult result);

}
