/*
 * Contract for cancelling a subscription from a CancelInfo, returning its outcome as a
 * CancelResult.
 */
package jp.quatenex.common.android.billing.api.request;

import jp.quatenex.common.android.billing.model.CancelInfo;
import jp.quatenex.common.android.billing.model.CancelResult;

public interface CancelSubsAPI {
	CancelResult cancelSubscription(CancelInfo param);
}
