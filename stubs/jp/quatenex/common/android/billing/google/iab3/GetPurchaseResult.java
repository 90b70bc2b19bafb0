// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): the answer to an
// inventory query, with the purchases owned.
package jp.quatenex.common.android.billing.google.iab3;

import java.util.ArrayList;

public class GetPurchaseResult {
    private int responseCode = 0;
    private final ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();

    public GetPurchaseResult() {
    }

    public GetPurchaseResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccessed() {
        return responseCode == 0;
    }

    public ArrayList<Purchase> getPurchaseList() {
        return purchaseList;
    }
}
