// Stand-in for a class of the outside in-app billing library (not served anywhere): what is sent to a
// confirm URL so that the billing server grants the item.
package jp.quatenex.common.android.billing.model;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.PG;

public class ConfirmInfo {
    public String url;
    public String nhnOrderId;
    public String userId;
    public String signedData;
    public String signature;
    public PG pg;
    public String iabVersion;
    public final Map<String, Object> additionalInfo = new HashMap<String, Object>();

    public ConfirmInfo(String url, String nhnOrderId, String userId, String signedData, String signature, PG pg, String iabVersion) {
        this.url = url;
        this.nhnOrderId = nhnOrderId;
        this.userId = userId;
        this.signedData = signedData;
        this.signature = signature;
        this.pg = pg;
        this.iabVersion = iabVersion;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [url=" + url + ", nhnOrderId=" + nhnOrderId + ", pg=" + pg
                + ", iabVersion=" + iabVersion + ", additionalInfo=" + additionalInfo + "]";
    }
}
