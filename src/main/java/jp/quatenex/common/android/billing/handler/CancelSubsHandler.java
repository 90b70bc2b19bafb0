/*
 * Cancels a subscription by running CancelSubsAsyncTask from a runnable handed to post, then
 * reports the outcome to the caller's SubscriptionCancelListener. A successful result carries the
 * task's returnParam. A failure becomes a BillingError built from the result's status, error code
 * and message, with a status message looked up for the request's locale. After either result is
 * delivered, dispose() is called.
 */
package jp.quatenex.common.android.billing.handler;

import android.content.Context;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.api.task.CancelSubsAsyncTask;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.language.ErrorMsgHandler;
import jp.quatenex.common.android.billing.model.CancelResult;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelListener;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelResult;

public class CancelSubsHandler extends BillingHandler {
    
    private SubscriptionCancelListener listener;
    private SubscriptionCancelRequest request;
    
    public static BillingLog log = new BillingLog("billing");
    
    public CancelSubsHandler(Context context, SubscriptionCancelListener listener,
            SubscriptionCancelRequest request) {
        super(context);
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void execute() {
        post(new Runnable() {
            @Override
            public void run() {
                // Each call to execute builds a new task from the request and listener captured at
                // construction.
                CancelSubsAsyncTask task = new CancelSubsAsyncTask(request, getListener());
                task.execute();
            }
        });
    }
    
    private CancelSubsAsyncTask.ResultListener<CancelResult> getListener() {
        return new CancelSubsAsyncTask.ResultListener<CancelResult>() {
        
            @Override
            public void onResult(CancelResult param) {
                if (param.isSucceed()) {
                    listener.onCancelResult(new SubscriptionCancelResult(param.returnParam));
                } else {
                    BillingError error = new BillingError(6,
                            param.status, param.errorCode, param.message);
                    // The localized text is chosen from the failed result's status together with
                    // the locale carried by the original request.
                    error.statusMessage = ErrorMsgHandler.getMessage(request.locale, error.status);
                    listener.onCancelResult(new SubscriptionCancelResult(error));
                }
                // dispose() runs after the listener returns, on both branches; if the listener
                // throws, dispose() is not reached.
                dispose();
            }
        };
    }
}
