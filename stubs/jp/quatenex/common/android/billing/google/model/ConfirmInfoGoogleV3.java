// Stand-in for a class of the outside in-app billing library (not served anywhere): a confirm of a Google
// store purchase, with what is needed to consume it afterwards.
package jp.quatenex.common.android.billing.google.model;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.model.ConfirmInfo;

public class ConfirmInfoGoogleV3 extends ConfirmInfo {
    public String productId;
    public String purchaseToken;
    public boolean consumable;
    public String storeOrderId;
    public boolean virtualConfirm = false;

    public ConfirmInfoGoogleV3(String url, String nhnOrderId, String userId, String signedData, String signature, PG pg,
            String iabVersion, String productId, String purchaseToken, boolean consumable) {
        this(url, nhnOrderId, userId, signedData, signature, pg, iabVersion, productId, purchaseToken, consumable, null);
    }

    public ConfirmInfoGoogleV3(String url, String nhnOrderId, String userId, String signedData, String signature, PG pg,
            String iabVersion, String productId, String purchaseToken, boolean consumable, String storeOrderId) {
        super(url, nhnOrderId, userId, signedData, signature, pg, iabVersion);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.consumable = consumable;
        this.storeOrderId = storeOrderId;
    }

    @Override
    public String toString() {
        return "ConfirmInfoGoogleV3 [url=" + url + ", nhnOrderId=" + nhnOrderId + ", productId=" + productId
                + ", consumable=" + consumable + ", storeOrderId=" + storeOrderId + ", virtualConfirm=" + virtualConfirm
                + ", additionalInfo=" + additionalInfo + "]";
    }
}
