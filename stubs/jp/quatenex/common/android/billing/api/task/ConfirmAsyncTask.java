// Stand-in for a class of the outside in-app billing library (not served anywhere): sends a confirm to
// the billing server (form POST of ParameterUtil's confirm fields to the confirm URL), reads its
// JSON answer (status, errorCode, msg, retriable, returnParam) and hands it to BillingManager.
package jp.quatenex.common.android.billing.api.task;

import android.os.AsyncTask;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.api.request.helper.HttpAPICallResult;
import jp.quatenex.common.android.billing.api.request.helper.HttpPostAPICaller;
import jp.quatenex.common.android.billing.api.util.ApiConst;
import jp.quatenex.common.android.billing.api.util.ParameterUtil;
import jp.quatenex.common.android.billing.commons.HttpUrlEncodedRequest;
import jp.quatenex.common.android.billing.commons.StringUtils;
import jp.quatenex.common.android.billing.control.BillingManager;
import jp.quatenex.common.android.billing.model.ConfirmInfo;
import jp.quatenex.common.android.billing.model.ConfirmResult;

public class ConfirmAsyncTask extends AsyncTask<Void, Void, ConfirmResult> {
    protected final ConfirmInfo ci;

    public ConfirmAsyncTask(ConfirmInfo ci) {
        this.ci = ci;
    }

    @Override
    protected ConfirmResult doInBackground(Void... params) {
        return confirm(ci);
    }

    @Override
    protected void onPostExecute(ConfirmResult result) {
        BillingManager.getInstance().onCompleteConfirm(ci, result);
    }

    public static ConfirmResult confirm(ConfirmInfo ci) {
        ConfirmResult result = new ConfirmResult();
        result.orderId = ci.nhnOrderId;
        if (StringUtils.isEmpty(ci.url)) {
            result.status = BillingError.STATUS_REQUEST_FORMAT_ERROR;
            result.message = "no confirm url";
            return result;
        }
        LinkedHashMap<String, String> param = (LinkedHashMap<String, String>) ParameterUtil.makePurchaseConfirmListParam(ci);
        HttpAPICallResult call = new HttpPostAPICaller().executeAPICall(new HttpUrlEncodedRequest(ci.url, param));
        if (call.status != BillingError.SUCCESS || call.responseBody == null) {
            result.status = call.status != BillingError.SUCCESS ? call.status : BillingError.STATUS_SERVER;
            result.message = call.message;
            result.retry = true;
            return result;
        }
        try {
            JSONObject json = new JSONObject(call.responseBody);
            result.status = json.getInt(ApiConst.paramConfirmStatus);
            result.errorCode = json.optString(ApiConst.paramConfirmError, "");
            result.message = json.optString(ApiConst.paramConfirmMsg, "");
            result.retry = json.optBoolean(ApiConst.paramConfirmRetry, false);
            result.returnParam = json.optString(ApiConst.paramConfirmReturn, "");
        } catch (JSONException e) {
            result.status = BillingError.STATUS_UNEXPECTED;
            result.message = "bad confirm response";
        }
        return result;
    }
}
