// Stand-in for a class of the outside in-app billing library (not served anywhere): the confirm of a
// subscription found after a purchase flow returned no data; same request as any confirm.
package jp.quatenex.common.android.billing.google.bo;

import jp.quatenex.common.android.billing.api.task.ConfirmAsyncTask;
import jp.quatenex.common.android.billing.model.ConfirmInfo;

public class ConfirmNullIntentAsyncTask extends ConfirmAsyncTask {
    public ConfirmNullIntentAsyncTask(ConfirmInfo ci) {
        super(ci);
    }
}
