// Stand-in for Google Play in-app billing v3 (a device service that can't be had here): the product and token
// that identify a purchase to consume.
package jp.quatenex.common.android.billing.google.iab3;

public class SimplePurchase {
    public final String mSku;
    public final String mToken;

    public SimplePurchase(String sku, String token) {
        mSku = sku;
        mToken = token;
    }
}
