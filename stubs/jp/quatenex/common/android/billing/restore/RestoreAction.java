// Stand-in for a class of the outside in-app billing library (not served anywhere): a store's restore of
// owned purchases; one RestoreResult goes to the listener.
package jp.quatenex.common.android.billing.restore;

import android.content.Context;

import jp.quatenex.common.android.billing.restore.model.RestoreListener;
import jp.quatenex.common.android.billing.restore.model.RestoreRequest;

public abstract class RestoreAction {
    public abstract void restore(Context context, RestoreListener listener, RestoreRequest request);
}
