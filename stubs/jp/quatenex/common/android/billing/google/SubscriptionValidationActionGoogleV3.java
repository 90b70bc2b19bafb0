// Stand-in for a class of the outside in-app billing library (not served anywhere): validates a subscription
// bought in the Google store: its receipt is looked up in the store's inventory (off the main
// thread) and confirmed with the billing server; none owned means "not exist".
package jp.quatenex.common.android.billing.google;

import android.os.Handler;
import android.os.Looper;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.google.iab3.GetPurchaseResult;
import jp.quatenex.common.android.billing.google.iab3.Purchase;
import jp.quatenex.common.android.billing.subscription.SubscriptionValidationAction;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionReceipt;

public class SubscriptionValidationActionGoogleV3 extends SubscriptionValidationAction {
    @Override
    protected void onStartValidate() {
        final BillingManagerGooglePlugin plugin = (BillingManagerGooglePlugin) PG.GOOGLE.getPlugin();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GetPurchaseResult purchases = plugin.getSubsPurchases();
                SubscriptionReceipt found = null;
                for (Purchase p : purchases.getPurchaseList()) {
                    if (p.getSku().equals(request.productId)) {
                        found = new SubscriptionReceipt(request.validationUrl, p.getOrderId(), request.userHash,
                                p.getOriginalJson(), p.getSignature(), PG.GOOGLE, "3");
                    }
                }
                final SubscriptionReceipt receipt = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (purchases.isSuccessed()) {
                            confirm(receipt);
                        } else {
                            onFail(BillingError.STEP_SUBS_VALIDATION, BillingError.STATUS_SUBS_VALIDATION_FAIL, "getSubsPurchases");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onPostValidate() {
    }
}
