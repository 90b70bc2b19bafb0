/*
 * Drives one subscription validation. validation stores the context, listener and request, then
 * hands off to the subclass hook onStartValidate. confirm either starts SubsConfirmAsynTask with
 * this action and the receipt, or fails with class 6, code 2 when the receipt is null. onSuccess
 * and onFail both end in onFinish, which runs onPostValidate, replaces a failed result's status
 * message with localized text and notifies the listener.
 */
package jp.quatenex.common.android.billing.subscription;

import android.content.Context;

import jp.quatenex.common.android.billing.BillingError;
import jp.quatenex.common.android.billing.api.task.SubsConfirmAsynTask;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.commons.LocaleFlag;
import jp.quatenex.common.android.billing.language.Messages;
import jp.quatenex.common.android.billing.language.MessagesFactory;
import jp.quatenex.common.android.billing.model.ConfirmResult;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionReceipt;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationRequest;
import jp.quatenex.common.android.billing.subscription.model.SubscriptionValidationResult;

public abstract class SubscriptionValidationAction {
	private static BillingLog log = new BillingLog("billing");
	private ValidationActionListener listener = null;
	protected Context context;
	public SubscriptionValidationRequest request;

	/**
	 * The fields must be set before onStartValidate runs, because the later callbacks read
	 * request.returnParam and request.locale. Calling onSuccess or onFail before validation would
	 * find request null.
	 */
	public void validation(Context context, ValidationActionListener listener, SubscriptionValidationRequest params) {
		this.context = context;
		this.listener = listener;
		this.request = params;
		onStartValidate();
	}

	protected abstract void onStartValidate();

	protected void confirm(SubscriptionReceipt receipt) {
		log.debug("Subscription Validation confirm stage ");
		if (receipt != null) {
			SubsConfirmAsynTask task = new SubsConfirmAsynTask(this, receipt);
			task.execute();
		} else { // receipt == null (구입내역 없음)
			onFail(6, 2, "subscription is not exist");
		}

	}
	/**
	 * Copies the caller's returnParam onto the confirm result before wrapping it, so the listener
	 * gets back the value it passed in.
	 */
	public void onSuccess(ConfirmResult confirmResult) {
		confirmResult.returnParam = request.returnParam;

		SubscriptionValidationResult result = new SubscriptionValidationResult(confirmResult);
		onFinish(result);
	}

	public void onFail(int classCode, int errorCode, String desc) {
		BillingError error = new BillingError(classCode, errorCode, desc);
		SubscriptionValidationResult r = new SubscriptionValidationResult(error);
		r.returnParam = request.returnParam;
		onFinish(r);
	}

	public void onFail(int classCode, int errorCode, String desc, String statusMessage) {
		BillingError error = new BillingError(classCode, errorCode, desc, statusMessage);
		SubscriptionValidationResult r = new SubscriptionValidationResult(error);
		r.returnParam = request.returnParam;
		onFinish(r);
	}

	protected void onFinish(SubscriptionValidationResult result) {
		// Runs before the listener check, so the subclass hook fires even when no listener was
		// registered.
		onPostValidate();
		if (result.result == false) {
			result.error.statusMessage = getErrorMessage(result.error);
		}

		if (listener == null) {
			log.error("SubscriptionValidationAction onFinish listener null");
			return;
		}

		listener.onFinishValidation(result);
	}

	protected String getErrorMessage(BillingError error) {
		Messages m = MessagesFactory.getMessages(LocaleFlag.getInstance(request.locale));

		String errorMessage = m.getSubscriptionValidationFail();
		// Any status other than 121, 491 or 602 keeps the generic validation-failed text.
		switch (error.status) {
		case 121:
			errorMessage = m.getError121();
			break;
		case 491:
			errorMessage = m.getErrorNetwork();
			break;
		case 602:
			errorMessage = m.getSubscriptionNotExist();
			break;
		}
		return errorMessage;
	}

	protected abstract void onPostValidate();

	public interface ValidationActionListener {
		public void onFinishValidation(SubscriptionValidationResult result);
	}
}
