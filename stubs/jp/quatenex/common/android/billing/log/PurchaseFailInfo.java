// Stand-in for a class of the outside in-app billing library (not served anywhere): one failed purchase,
// as the fail log reports it.
package jp.quatenex.common.android.billing.log;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.model.Reservation;

public class PurchaseFailInfo {
    public String userHash;
    public String orderId;
    public String receipt;
    public String productId;
    public long issueTime;
    public int statusCode;
    public String statusMsg;
    public String confirmUrl;
    public String pgCode;
    public String iabVersion = "3";
    public Map<String, String> extras = new HashMap<String, String>();

    public PurchaseFailInfo(Reservation reservation, BillingError error) {
        userHash = reservation.purchaseInfo.userHash;
        orderId = reservation.getOrderId();
        productId = reservation.purchaseInfo.productId;
        pgCode = String.valueOf(reservation.purchaseInfo.pg);
        confirmUrl = reservation.getConfirmUrl();
        receipt = error.reasonMap.get("purchaseData");
        issueTime = System.currentTimeMillis();
        statusCode = error.status;
        statusMsg = error.statusMessage;
        extras.putAll(error.reasonMap);
    }
}
