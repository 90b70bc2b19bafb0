/*
 * Cancels a subscription by posting URL-encoded parameters from CancelInfo to its cancelUrl via
 * the inherited executeAPICall, then maps the reply onto a CancelResult. Transport success carries
 * the server's own JSON status; transport failures and unparsable JSON fall back to BillingError
 * codes.
 */
package jp.quatenex.common.android.billing.api.request;

import java.util.LinkedHashMap;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.api.request.helper.HttpAPICallResult;
import jp.quatenex.common.android.billing.api.request.helper.HttpPostAPICaller;
import jp.quatenex.common.android.billing.api.util.ParameterUtil;
import jp.quatenex.common.android.billing.commons.HttpUrlEncodedRequest;
import jp.quatenex.common.android.billing.model.CancelInfo;
import jp.quatenex.common.android.billing.model.CancelResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelSubsAPIImpl extends HttpPostAPICaller implements CancelSubsAPI  {

	@Override
	public CancelResult cancelSubscription(CancelInfo cancelInfo) {
		log.debug("cancelSubscription: " + cancelInfo);
		CancelResult cancelResult = new CancelResult();
		// The cast needs ParameterUtil to return a LinkedHashMap; any other Map throws
		// ClassCastException here, outside the try.
		LinkedHashMap<String, String> param = (LinkedHashMap<String, String>) ParameterUtil.makeCancelSubscriptionParam(cancelInfo);
		try{
			HttpAPICallResult apiCallResult = executeAPICall(new HttpUrlEncodedRequest(cancelInfo.cancelUrl, param));
			if(apiCallResult.status == 0 && apiCallResult.responseBody != null) {
				log.debug("confirmPurchase response:" + apiCallResult.responseBody);
				JSONObject json = new JSONObject(apiCallResult.responseBody);
				// getInt throws JSONException when "status" is missing, landing in the catch with
				// 99; the other fields default to empty strings.
				cancelResult.status = json.getInt("status");
				cancelResult.message = json.optString("msg", "");
				cancelResult.errorCode = json.optString("errorCode", "");
				cancelResult.nhnOrderId = json.optString("orderId","");
				// returnParam is copied only on this path, not on failures.
				cancelResult.returnParam = cancelInfo.returnParam;
			} else {  
     			// A missing body reports STATUS_SERVER; otherwise the transport status and message
     			// pass through.
     			if (apiCallResult.responseBody == null) {
     				cancelResult.status = BillingError.STATUS_SERVER;
				} else {
     				cancelResult.status = apiCallResult.status;  
     				cancelResult.message = apiCallResult.message;
     			} 
     		} 
			
		} catch (JSONException e) {
     		log.debug("BillingAPI cancel subscription JSONException", e);
     		cancelResult.status = BillingError.STATUS_UNEXPECTED;
     		cancelResult.message = "ClientProtocolException";
     	}
		return cancelResult ;
	}

}
