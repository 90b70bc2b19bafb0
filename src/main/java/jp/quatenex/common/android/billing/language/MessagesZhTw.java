/*
 * Supplies the Traditional Chinese text for the billing Messages interface and follows the
 * Simplified Chinese class code for code. Each error getter either returns a literal or forwards
 * to one of the shared getters below. Codes 101, 122, 199, 201 and 299 all show the try-again
 * text, and codes 191 and 291 show the network text.
 */
package jp.quatenex.common.android.billing.language;

class MessagesZhTw implements Messages {
	public String getError101() {
		return getErrorTryAgain();
	}

	public String getError102() {
		return "您一次僅能購買一項商品";
	}

	/**
	 * Kept as a literal equal to getErrorTryAgain instead of calling it, so changing one string
	 * does not change the other.
	 */
	public String getError121() {
		return "發生錯誤。請再試一次。";
	}

	public String getError122() {
		return getErrorTryAgain();
	}

	public String getError191() {
		return getErrorNetwork();
	}

	public String getError199() {
		return getErrorTryAgain();
	}

	public String getError201() {
		return getErrorTryAgain();
	}

	public String getError202() {
		return "";
	}

	public String getError291() {
		return getErrorNetwork();
	}

	public String getError292() {
		return "伺服器發生問題，請稍後再試一次。";
	}

	public String getError293() {
		return "如需購買，請先登入。";
	}

	public String getError299() {
		return getErrorTryAgain();
	}

	/**
	 * Codes 301 and 442 map to the purchase-failed text, while 302 and 443 map to the canceled
	 * text.
	 */
	public String getError301() {
		return getPurchaseFailed();
	}

	public String getError302() {
		return getPurchaseCanceled();
	}

	public String getError399() {
		return getCheckOrderList();
	}

	public String getError401() {
		return getCheckOrderList();
	}

	public String getError402() {
		return "";
	}

	public String getError442() {
		return getPurchaseFailed();
	}

	public String getError443() {
		return getPurchaseCanceled();
	}

	public String getError491() {
		return "請確認網路的連線狀況\r\n若訂單記錄內有您未曾購買的商品，請與我們聯絡。";
	}

	public String getError492() {
		return getCheckOrderList();
	}

	public String getError493() {
		return getCheckOrderList();
	}

	public String getError499() {
		return getCheckOrderList();
	}

	public String getError599() {
		return "";
	}

	/**
	 * Codes 399, 401, 492, 493 and 499 all return this message.
	 */
	public String getCheckOrderList() {
		return "結帳手續未能正常結束，請確認您的訂單記錄。\r\n若這不是您購買的商品，請與我們聯絡。";
	}

	public String getErrorNetwork() {
		return "無法連接至伺服器，請確認網路連線狀況。";
	}

	public String getErrorTryAgain() {
		return "發生錯誤。請再試一次。";
	}

	public String getPurchaseCanceled() {
		return "您的訂單已取消完畢";
	}

	public String getPurchaseFailed() {
		return "目前無法結帳，請稍後再試。";
	}

	public String getPurchaseSuccess() {
		return "結帳成功";
	}

	public String getPurchasing() {
		return "結帳中…";
	}

	/**
	 * Uses \r\n to break the message onto two lines, as the other multi-line messages here do.
	 */
	public String getRestoreFail() {
		return "購買記錄無法回復，\r\n請稍候再試。";
	}

	public String getRestoreProgress() {
		return "正在回復購買記錄";
	}

	public String getRestoreSuccess() {
		return "購買記錄已回復。";
	}

	public String getSubscriptionNotExist() {
		return "目前沒有訂購中的商品。";
	}

	public String getSubscriptionValidationFail() {
		return "確認訂購權限失敗，請稍候再試。";
	}

}
