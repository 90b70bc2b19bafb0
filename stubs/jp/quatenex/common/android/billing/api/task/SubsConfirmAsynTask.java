// Stand-in for a class of the outside in-app billing library (not served anywhere): confirms a subscription
// receipt with the billing server and ends the validation with the answer.
package jp.quatenex.common.android.billing.api.task;

import android.os.AsyncTask;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.model.ConfirmResult;
import jp.quatenex.common.android.billing.subscription.SubscriptionValidationAction;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionReceipt;

public class SubsConfirmAsynTask extends AsyncTask<Void, Void, ConfirmResult> {
    private final SubscriptionValidationAction action;
    private final SubscriptionReceipt receipt;

    public SubsConfirmAsynTask(SubscriptionValidationAction action, SubscriptionReceipt receipt) {
        this.action = action;
        this.receipt = receipt;
    }

    @Override
    protected ConfirmResult doInBackground(Void... params) {
        return ConfirmAsyncTask.confirm(receipt);
    }

    @Override
    protected void onPostExecute(ConfirmResult result) {
        if (result.isSucceed()) {
            action.onSuccess(result);
        } else {
            action.onFail(BillingError.STEP_SUBS_VALIDATION, BillingError.STATUS_SUBS_VALIDATION_FAIL, result.message);
        }
    }
}
