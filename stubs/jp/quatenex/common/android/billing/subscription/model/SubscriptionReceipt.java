// Stand-in for a class of the outside in-app billing library (not served anywhere): a subscription's store
// receipt, confirmed with the billing server like a purchase.
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.model.ConfirmInfo;

public class SubscriptionReceipt extends ConfirmInfo {
    public SubscriptionReceipt(String url, String orderId, String userId, String signedData, String signature, PG pg, String iabVersion) {
        super(url, orderId, userId, signedData, signature, pg, iabVersion);
    }
}
