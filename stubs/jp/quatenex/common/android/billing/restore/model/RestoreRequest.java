// Stand-in for a class of the outside in-app billing library (not served anywhere): a restore request; the
// owned purchases' receipts are sent to restoreUrl.
package jp.quatenex.common.android.billing.restore.model;

import jp.quatenex.common.android.billing.ActionRequest;

public class RestoreRequest extends ActionRequest {
    public String restoreUrl;
}
