// Stand-in for a class of the outside in-app billing library (not served anywhere): which subscription to
// validate, for whom, and the billing server URL that confirms it.
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionRequest;

public class SubscriptionValidationRequest extends ActionRequest {
    public String userHash;
    public String productId;
    public String validationUrl;
}
