// Stand-in for a class of the outside in-app billing library (not served anywhere): receives a restore's result.
package jp.quatenex.common.android.billing.restore.model;

import jp.quatenex.common.android.billing.ActionListener;

public interface RestoreListener extends ActionListener {
    void onRestoreResult(RestoreResult result);
}
