// Stand-in for a class of the outside in-app billing library (not served anywhere): writes and reads the
// developer payload that rides along with a store purchase, as a short JSON object. The V3 form
// carries the price instead of the user hash. An unreadable payload reads as an empty one.
package jp.quatenex.common.android.billing.google.util;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.common.android.billing.google.model.DeveloperPayload;

public class PayloadUtil {

    public static String makePayload(String userHash, String orderId, String confirmUrl, String iabVersion,
            boolean consumable, String productType) {
        return make(userHash, orderId, confirmUrl, iabVersion, consumable, productType, null, null);
    }

    public static String makePayloadV3(String orderId, String confirmUrl, String iabVersion, boolean consumable,
            String productType, String priceAmount, String priceCurrencyCode) {
        return make(null, orderId, confirmUrl, iabVersion, consumable, productType, priceAmount, priceCurrencyCode);
    }

    private static String make(String userHash, String orderId, String confirmUrl, String iabVersion, boolean consumable,
            String productType, String priceAmount, String priceCurrencyCode) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("u", userHash);
            json.putOpt("o", orderId);
            json.putOpt("c", confirmUrl);
            json.putOpt("v", iabVersion);
            json.put("cs", consumable);
            json.putOpt("t", productType);
            json.putOpt("p", priceAmount);
            json.putOpt("cc", priceCurrencyCode);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    public static DeveloperPayload separatePayload(String payload) {
        DeveloperPayload dev = new DeveloperPayload();
        if (payload == null || payload.isEmpty()) return dev;
        try {
            JSONObject json = new JSONObject(payload);
            dev.userId = json.optString("u");
            dev.nhnOrderId = json.optString("o");
            dev.confirmUrl = json.optString("c");
            dev.iabVersion = json.optString("v");
            dev.consumable = json.optBoolean("cs");
            dev.productType = json.optString("t");
            dev.priceAmount = json.optString("p");
            dev.priceCurrencyCode = json.optString("cc");
        } catch (JSONException e) {
            // not a payload this library wrote: left empty
        }
        return dev;
    }
}
