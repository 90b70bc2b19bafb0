// Stand-in for a class of the outside in-app billing library (not served anywhere): the fields carried in a
// store purchase's developer payload (see PayloadUtil). Missing fields read as "" / false.
package jp.quatenex.common.android.billing.google.model;

public class DeveloperPayload {
    public String userId = "";
    public String nhnOrderId = "";
    public String confirmUrl = "";
    public String iabVersion = "";
    public boolean consumable = false;
    public String productType = "";
    public String priceAmount = "";
    public String priceCurrencyCode = "";

    @Override
    public String toString() {
        return "DeveloperPayload [userId=" + userId + ", nhnOrderId=" + nhnOrderId + ", confirmUrl=" + confirmUrl
                + ", iabVersion=" + iabVersion + ", consumable=" + consumable + ", productType=" + productType
                + ", priceAmount=" + priceAmount + ", priceCurrencyCode=" + priceCurrencyCode + "]";
    }
}
