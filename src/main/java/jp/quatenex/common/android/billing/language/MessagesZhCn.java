/*
 * Supplies the Simplified Chinese text for the billing Messages interface, with one string per
 * error code or billing state. Most error getters hand off to a small set of shared getters: try
 * again, network, purchase failed or canceled, and check order list. Editing a shared getter
 * therefore changes every code that routes to it. The remaining codes return their own literal
 * text.
 */
package jp.quatenex.common.android.billing.language;

class MessagesZhCn implements Messages {
	public String getError101() {
		return getErrorTryAgain();
	}

	public String getError102() {
		return "每次只能购买一种商品。";
	}

	/**
	 * Returns its own literal instead of calling getErrorTryAgain, so the two messages match only
	 * while both strings are edited together.
	 */
	public String getError121() {
		return "发生错误，请重试。";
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
		return "服务器发生错误，请稍后再试。";
	}

	public String getError293() {
		return "购买商品需要登陆。";
	}

	public String getError299() {
		return getErrorTryAgain();
	}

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

	/**
	 * The \r\n splits the message into two lines, and the other multi-line messages here use the
	 * same separator.
	 */
	public String getError491() {
		return "请检查网络连接。\r\n交易记录中若出现您未曾购买过的商品，请查询帮助。";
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
	 * Error codes 399, 401, 492, 493 and 499 all return this text, so a wording change here
	 * reaches all five.
	 */
	public String getCheckOrderList() {
		return "交易未完成，请确认交易记录。\r\n若出现您未曾购买过的商品，请查询帮助。";

	}

	public String getErrorNetwork() {
		return "无法连接网络。请检查网络连接。";
	}

	public String getErrorTryAgain() {
		return "发生错误，请重试。";
	}

	public String getPurchaseCanceled() {
		return "成功取消购买。";
	}

	public String getPurchaseFailed() {
		return "未完成结算，请重试。";
	}

	public String getPurchaseSuccess() {
		return "交易成功";
	}

	public String getPurchasing() {
		return "交易中…";
	}

	public String getRestoreFail() {
		return "购买记录无法恢复。\r\n请稍后再试。";
	}

	public String getRestoreProgress() {
		return "正在恢复购买记录";
	}

	public String getRestoreSuccess() {
		return "购买记录已恢复。";
	}

	public String getSubscriptionNotExist() {
		return "尚未订阅任何商品。";
	}

	public String getSubscriptionValidationFail() {
		return "确认订阅权限失败。请稍候重试一次。";
	}

}
