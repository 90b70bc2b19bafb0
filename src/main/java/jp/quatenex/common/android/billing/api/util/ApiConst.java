/*
 * String key names for billing API fields: common response keys, the reservation order id, and
 * purchase-confirm fields.
 */
package jp.quatenex.common.android.billing.api.util;

public class ApiConst {
	//응답결과
	public static final String paramStatus = "status";
	public static final String paramErrorCode = "errorCode";
	public static final String paramMsg = "msg";
	
	//예약
	public static final String paramOrderId = "orderId";
	
	//결제 확인
	public static final String paramConfirmRetry = "retriable";
	/**
	 * Confirm status, error code and message reuse the common response keys, so both read the same
	 * status, errorCode and msg names.
	 */
	public static final String paramConfirmStatus = paramStatus;
	public static final String paramConfirmError = paramErrorCode;
	public static final String paramConfirmLevel = "level";
	public static final String paramConfirmMsg = paramMsg;
	public static final String paramConfirmProducts = "products";
	public static final String paramConfirmReturn = "returnParam";
}
