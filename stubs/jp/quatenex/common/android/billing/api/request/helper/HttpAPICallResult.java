// Stand-in for a class of the outside in-app billing library (not served anywhere): transport outcome of
// one billing server call (status 0 = the body was read).
package jp.quatenex.common.android.billing.api.request.helper;

import jp.quatenex.common.android.billing.BillingError;

public class HttpAPICallResult {
    public int status = BillingError.STATUS_UNEXPECTED;
    public String message = "";
    public String responseBody = null;
}
