// Stand-in for a class of the outside in-app billing library (not served anywhere): a restore's outcome.
package jp.quatenex.common.android.billing.restore.model;

import jp.quatenex.common.android.billing.ActionResult;
import jp.quatenex.common.android.billing.BillingError;

public class RestoreResult extends ActionResult {
    public RestoreResult(String returnParam) {
        super(returnParam);
    }

    public RestoreResult(BillingError error) {
        super(error);
    }
}
