// Stand-in for a class of the outside in-app billing library (not served anywhere): receives a subscription
// validation's result.
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionListener;

public interface SubscriptionValidationListener extends ActionListener {
    void onValidationResult(SubscriptionValidationResult result);
}
