/*
 * Builds request parameters for the billing server from purchase, confirm, cancel, restore and
 * failure-log models. The map builders use LinkedHashMap, so keys keep the order they were added
 * in. The reservation JSON and failure-log paths produce JSONObject bodies instead. Each builder
 * fills fixed keys first, adds optional values only when present, logs the result at debug level
 * and returns it. Every path hard-codes the GOOGLE store code except cancellation, which takes the
 * code from CancelInfo.
 */
package jp.quatenex.common.android.billing.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.LanguageTagBuilder;
import jp.quatenex.common.android.billing.commons.StringUtils;
import jp.quatenex.common.android.billing.log.PurchaseFailInfo;
import jp.quatenex.common.android.billing.model.CancelInfo;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.restore.model.RestoreReceipt;
import jp.quatenex.common.android.billing.test.BillingTestConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterUtil {
    
    public static BillingLog log = new BillingLog("billing");

    /**
     * Request key names shared by several builders below; RESERVE_USER_HASH also keys the user in
     * the confirm, cancel and failure-log payloads.
     */
    private static final String RESERVE_USER_HASH = "userHash";
    private static final String RESERVE_PRODUCT_ID = "productId";
    private static final String RESERVE_APPSTORE_CODE = "appStoreCode";
    private static final String RESERVE_LANGUAGE = "language";
    private static final String RESERVE_RETURN_PARAM = "returnParam";
    private static final String RESERVE_RECEIVER = "receiverUserHash";
    private static final String RESERVE_APPSTORE_LOCATION = "location";
    private static final String RESERVE_PG_CODE = "pgCode";
    private static final String RESERVE_REDIRECT_URL = "redirectUrl";

    public static final String CONFIRM_PRODUCT_TYPE = "productType";
    public static final String CONFIRM_CONFIRM_TYPE = "confirmType";

    /**
     * 결제예약 조회 파라미터 복수개 값 지원.
     */
    @Deprecated
    public static Map<String, String> makeReservationListParam(PurchaseInfo purchaseInfo) {
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put(RESERVE_USER_HASH, purchaseInfo.userHash);
        param.put(RESERVE_PRODUCT_ID, purchaseInfo.productId);
        param.put(RESERVE_APPSTORE_CODE, "GOOGLE");
        param.put(RESERVE_APPSTORE_LOCATION, purchaseInfo.appstoreLocation);
        param.put(RESERVE_PG_CODE, purchaseInfo.pg.toString());
        param.put(RESERVE_LANGUAGE, LanguageTagBuilder.build(purchaseInfo.locale));
        // Return param, receiver and redirect URL are sent only when non-empty, so an empty string
        // leaves the key out instead of sending a blank value.
        if (purchaseInfo.returnParam.length() > 0) {
            param.put(RESERVE_RETURN_PARAM, purchaseInfo.returnParam);
        }
        if (purchaseInfo.receiverUser.length() > 0) {
            param.put(RESERVE_RECEIVER, purchaseInfo.receiverUser);
        }
        if (purchaseInfo.redirectUrl.length() > 0) {
            param.put(RESERVE_REDIRECT_URL, purchaseInfo.redirectUrl);
        }

        // Caller-supplied apiParam entries are added last, so a key that matches a fixed one, such
        // as productId, replaces the earlier value and keeps its first position.
        setAddtionalListParam(param, purchaseInfo.apiParam);

        log.debug("makeReservationListParam : " + param);

        return param;
    }

    /**
     * 결제예약 조회 파라미터 단일개 값 지원. 
     */
    @Deprecated
    public static JSONObject makeReservationJSonParam(PurchaseInfo purchaseInfo) {
        JSONObject json = new JSONObject();
        // Same keys and rules as makeReservationListParam, but built as a JSON object. If a put
        // throws JSONException, the partly filled object is still returned.
        try {
            json.put(RESERVE_USER_HASH, purchaseInfo.userHash);
            json.put(RESERVE_PRODUCT_ID, purchaseInfo.productId);
            json.put(RESERVE_APPSTORE_CODE, "GOOGLE");
            json.put(RESERVE_APPSTORE_LOCATION, purchaseInfo.appstoreLocation);
            json.put(RESERVE_PG_CODE, purchaseInfo.pg.toString());
            json.put(RESERVE_LANGUAGE, LanguageTagBuilder.build(purchaseInfo.locale));
            if (purchaseInfo.returnParam.length() > 0) {
                json.put(RESERVE_RETURN_PARAM, purchaseInfo.returnParam);
            }
            if (purchaseInfo.receiverUser.length() > 0) {
                json.put(RESERVE_RECEIVER, purchaseInfo.receiverUser);
            }
            if (purchaseInfo.redirectUrl.length() > 0) {
                json.put(RESERVE_REDIRECT_URL, purchaseInfo.redirectUrl);
            }

            // Extra apiParam keys go in last and overwrite fixed keys of the same name.
            for (String key : purchaseInfo.apiParam.keySet()) {
                json.put(key, purchaseInfo.apiParam.get(key));
            }

        } catch (JSONException e) {
        }
        log.debug("makeReservationJSonParam : " + json.toString());

        return json;
    }

    public static Map<String, String> makePurchaseConfirmListParam(ConfirmInfo confirmInfo) {
        Map<String, String> param = new LinkedHashMap<String, String>();
        // The confirm user's userId is sent under the userHash key, and the purchase's signed data
        // is sent as receipt.
        param.put(RESERVE_USER_HASH, confirmInfo.userId);
        param.put(RESERVE_APPSTORE_CODE, "GOOGLE");
        param.put("receipt", confirmInfo.signedData);
        param.put("signature", confirmInfo.signature);
        param.put(RESERVE_PG_CODE, confirmInfo.pg.toString());

        param.put("iabVersion", confirmInfo.iabVersion);

        //testing purchase 
        if (BillingTestConfig.virtualPurchase) {
            param.put("ignoreReceipt", "true");
        }

        if (StringUtils.isNotEmpty(BillingTestConfig.seller)) {
            param.put("seller", BillingTestConfig.seller);
        }

        // confirmType is copied only if additionalInfo holds it. The value must be a String, or
        // the cast throws ClassCastException.
        if (confirmInfo.additionalInfo.containsKey("confirmType")) {
            param.put("confirmType", (String) confirmInfo.additionalInfo.get("confirmType"));
        }
        log.debug("makeConfirmListParam param : " + param);
        return param;
    }

    /**
     * 자동결제 해지 파라미터 단일개 값 지원.
     */
    public static Map<String, String> makeCancelSubscriptionParam(CancelInfo cancelInfo) {
        // Only user hash, store code, receipt and reason are sent; the cancel URL and return param
        // in CancelInfo are not part of this map.
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put(RESERVE_USER_HASH, cancelInfo.userHash);
        param.put(RESERVE_APPSTORE_CODE, cancelInfo.appStoreCode);
        param.put("receipt", cancelInfo.receipt);
        param.put("reason", cancelInfo.reason);
        log.debug("makeCancelSubscriptionParam param : " + param);
        return param;
    }

    /**
     * Copies every entry of aparam into param, replacing the values of keys that already exist.
     */
    private static void setAddtionalListParam(Map<String, String> param, Map<String, String> aparam) {
        for (String key : aparam.keySet()) {
            param.put(key, aparam.get(key));
        }
    }

    public static Map<String, String> makeRestoreConfirmListParam(RestoreReceipt restoreReceipt) {
        Map<String, String> param = new LinkedHashMap<String, String>();
        param.put(RESERVE_APPSTORE_CODE, "GOOGLE");

        // Receipts are URL-encoded item by item before joining, while signatures are joined as
        // they are.
        param.put("receipts", makeListToString(restoreReceipt.receipts, true));
        param.put("signatures", makeListToString(restoreReceipt.signatures, false));

        param.put("iabVersion", restoreReceipt.iabVersion);

        log.debug("makeRestoreConfirmListParam param : " + param);
        return param;
    }

    /**
     * Joins the list with commas, URL-encoding each item as UTF-8 when encodeURL is true. For
     * example, ["a b", "c"] with encoding gives "a+b,c". A comma is added only once the result is
     * non-empty, so ["", "x"] gives "x", and an empty list gives "".
     */
    private static String makeListToString(List<String> list, boolean encodeURL) {
        String strList = "";
        for (String str : list) {
            if (StringUtils.isNotEmpty(strList)) {
                strList += ",";
            }
            if (encodeURL) {
                try {
                    str = URLEncoder.encode(str, "UTF-8");
                    strList += str;
                } catch (UnsupportedEncodingException e) {
                }

            } else {
                strList += str;
            }
        }

        return strList;

    }

    /*
     * for error log
     */
    public static JSONObject makeErrorLogJSonParam(String bundleId, List<PurchaseFailInfo> purchaseFails) {
        // The request body has bundleId, the GOOGLE store code and purchaseLogs, an array with one
        // object per failure.
        JSONObject json = new JSONObject();
        try {
            json.put("bundleId", bundleId);
            json.put(RESERVE_APPSTORE_CODE, "GOOGLE");
            json.put("purchaseLogs", makeFailInfoToJson(purchaseFails));
        } catch (JSONException e) {
            log.error("makeErrorLogJSonParam", e);
        }
        log.debug("makeErrorLogJSonParam : " + json.toString());
        return json;
    }

    private static JSONArray makeFailInfoToJson(List<PurchaseFailInfo> purchaseFails) {
        JSONArray array = new JSONArray();
        try {
            // Each failure becomes one flat object. Any exception stops the loop, and the array
            // then holds only the entries built before it.
            for (PurchaseFailInfo failInfo : purchaseFails) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESERVE_USER_HASH, failInfo.userHash);
                jsonObject.put("orderId", failInfo.orderId);
                jsonObject.put("receipt", failInfo.receipt);
                jsonObject.put(RESERVE_PRODUCT_ID, failInfo.productId);
                jsonObject.put("issueTime", failInfo.issueTime);
                jsonObject.put("statusCode", failInfo.statusCode);
                jsonObject.put("statusMsg", failInfo.statusMsg);
                jsonObject.put("confirmUrl", failInfo.confirmUrl);
                jsonObject.put(RESERVE_PG_CODE, failInfo.pgCode);
                jsonObject.put("iabVersion", failInfo.iabVersion);
                // extras is nested as its own object only when it is non-null and non-empty;
                // otherwise the key is absent.
                if (failInfo.extras != null && failInfo.extras.size() > 0) {
                    jsonObject.put("extras", new JSONObject(failInfo.extras));
                }

                array.put(jsonObject);
            }

        } catch (Exception e) {
            log.error("makeFailInfoToJson", e);
        }

        return array;

    }

    @SuppressWarnings("unused")
    private static JSONArray makeExtraInfoToJSon(Map<String, String> extras) {
        JSONArray array = new JSONArray();
        try {
            for (String key : extras.keySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(key, extras.get(key));
                array.put(jsonObject);
            }

        } catch (Exception e) {
            log.error("makeExtraInfoToJSon", e);
        }

        return array;

    }
}
