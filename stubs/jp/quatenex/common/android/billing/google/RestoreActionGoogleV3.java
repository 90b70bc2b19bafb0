// Stand-in for a class of the outside in-app billing library (not served anywhere): restores from the Google
// store: the owned in-app and subscription purchases are read off the main thread and their
// receipts sent to the request's restore URL; the result comes on the main thread.
package jp.quatenex.common.android.billing.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.api.request.helper.HttpAPICallResult;
import jp.quatenex.common.android.billing.api.request.helper.HttpPostAPICaller;
import jp.quatenex.common.android.billing.api.util.ParameterUtil;
import jp.quatenex.common.android.billing.commons.HttpUrlEncodedRequest;
import jp.quatenex.common.android.billing.google.iab3.GetPurchaseResult;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import jp.quatenex.common.android.billing.restore.RestoreAction;
import jp.quatenex.common.android.billing.restore.model.RestoreListener;
import jp.quatenex.common.android.billing.restore.model.RestoreReceipt;
import jp.quatenex.common.android.billing.restore.model.RestoreRequest;
import jp.quatenex.common.android.billing.restore.model.RestoreResult;

public class RestoreActionGoogleV3 extends RestoreAction {
    @Override
    public void restore(Context context, final RestoreListener listener, final RestoreRequest request) {
        final BillingManagerGooglePlugin plugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RestoreResult result = restoreNow(plugin, request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRestoreResult(result);
                    }
                });
            }
        }).start();
    }

    private RestoreResult restoreNow(BillingManagerGooglePlugin plugin, RestoreRequest request) {
        RestoreReceipt receipt = new RestoreReceipt();
        for (String itemType : new String[] { "inapp", "subs" }) {
            GetPurchaseResult purchases = plugin.getPurchases(itemType);
            if (!purchases.isSuccessed()) {
                return new RestoreResult(new BillingError(BillingError.STEP_RESTORE, BillingError.STATUS_RESTORE_FAIL, "getPurchases " + itemType));
            }
            for (Purchase purchase : purchases.getPurchaseList()) {
                receipt.receipts.add(purchase.getOriginalJson());
                receipt.signatures.add(purchase.getSignature());
            }
        }
        if (receipt.receipts.isEmpty()) return new RestoreResult(request.returnParam);
        HttpAPICallResult call = new HttpPostAPICaller().executeAPICall(new HttpUrlEncodedRequest(request.restoreUrl,
                (LinkedHashMap<String, String>) ParameterUtil.makeRestoreConfirmListParam(receipt)));
        if (call.status != BillingError.SUCCESS) {
            return new RestoreResult(new BillingError(BillingError.STEP_RESTORE, call.status, call.message));
        }
        return new RestoreResult(request.returnParam);
    }
}
