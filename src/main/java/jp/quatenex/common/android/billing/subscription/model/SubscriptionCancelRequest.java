/*
 * Request data for cancelling a subscription. It adds the cancel endpoint, user hash, receipt and
 * reason to the locale, pg, returnParam and progress fields inherited from ActionRequest.
 */
package jp.quatenex.common.android.billing.subscription.model;

import jp.quatenex.common.android.billing.ActionRequest;

public class SubscriptionCancelRequest extends ActionRequest {
    public String cancelUrl;
    public String userHash;
    public String receipt;
    public String reason;

    
    /**
     * Quotes the string fields so that empty or padded values stay visible in logs.
     */
    @Override
    public String toString() {
        return "SubscriptionCancelRequest [cancelUrl='" + cancelUrl + "', userHash='" + userHash
                + "', receipt='" + receipt + "', reason='" + reason + "', locale=" + locale + ", pg="
                + pg + ", returnParam='" + returnParam + "', progress=" + progress + "]";
    }

    
    
}
