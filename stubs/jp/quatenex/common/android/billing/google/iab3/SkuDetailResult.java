// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): the answer to a
// catalogue query, with the products found.
package jp.quatenex.common.android.billing.google.iab3;

import java.util.ArrayList;

public class SkuDetailResult extends IabResult {
    private final ArrayList<SkuDetails> skuDetailList = new ArrayList<SkuDetails>();

    public SkuDetailResult(int response, String message) {
        super(response, message);
    }

    public ArrayList<SkuDetails> getSkuDetailList() {
        return skuDetailList;
    }

    @Override
    public String toString() {
        return super.toString() + " " + skuDetailList;
    }
}
