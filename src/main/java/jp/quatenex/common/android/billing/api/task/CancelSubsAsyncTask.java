/*
 * Runs one subscription cancellation off the main thread. The constructor stores a cancel request
 * and a listener. doInBackground copies the request into a CancelInfo and hands it to
 * CancelSubsAPIImpl. onPostExecute then passes the returned CancelResult to the listener on the UI
 * thread.
 */
package jp.quatenex.common.android.billing.api.task;

import android.os.AsyncTask;

import jp.quatenex.common.android.billing.api.request.CancelSubsAPIImpl;
import jp.quatenex.common.android.billing.model.CancelInfo;
import jp.quatenex.common.android.billing.model.CancelResult;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionCancelRequest;

public class CancelSubsAsyncTask extends AsyncTask<Void, Void, CancelResult> {

	private SubscriptionCancelRequest request;
	private ResultListener<CancelResult> listener;

	public CancelSubsAsyncTask(SubscriptionCancelRequest request, ResultListener<CancelResult> listener) {
		this.request = request;
		this.listener = listener;
	}
	
	@Override
	protected CancelResult doInBackground(Void... params) {
		CancelInfo cancelInfo = new CancelInfo();
		
		// Only these six fields are copied, and the store code is the text form of request.pg.
		cancelInfo.cancelUrl = request.cancelUrl;
		cancelInfo.userHash = request.userHash;
		cancelInfo.appStoreCode = request.pg.toString();
		cancelInfo.receipt = request.receipt;
		cancelInfo.reason = request.reason;
		cancelInfo.returnParam = request.returnParam;
		
		CancelSubsAPIImpl cancelImpl = new CancelSubsAPIImpl();
		return cancelImpl.cancelSubscription(cancelInfo);
	}
	
	@Override
	protected void onPostExecute(CancelResult result) {
		// The listener runs before the base AsyncTask hook and gets whatever cancelSubscription
		// returned.
		listener.onResult(result);
		super.onPostExecute(result);
	}

	/**
	 * 결과 리스너.
	 */
	public interface ResultListener<T> {
		void onResult(T result);
	}
}
