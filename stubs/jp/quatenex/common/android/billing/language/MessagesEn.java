// Stand-in for a class of the outside in-app billing library (not served anywhere): the English texts,
// for every locale other than Chinese.
package jp.quatenex.common.android.billing.language;

class MessagesEn implements Messages {
    public String getError101() { return getErrorTryAgain(); }
    public String getError102() { return "Only one item can be purchased at a time."; }
    public String getError121() { return getErrorTryAgain(); }
    public String getError122() { return getErrorTryAgain(); }
    public String getError191() { return getErrorNetwork(); }
    public String getError199() { return getErrorTryAgain(); }
    public String getError201() { return getErrorTryAgain(); }
    public String getError202() { return ""; }
    public String getError291() { return getErrorNetwork(); }
    public String getError292() { return "A server error occurred. Please try again later."; }
    public String getError293() { return "Please log in to purchase."; }
    public String getError299() { return getErrorTryAgain(); }
    public String getError301() { return getPurchaseFailed(); }
    public String getError302() { return getPurchaseCanceled(); }
    public String getError399() { return getCheckOrderList(); }
    public String getError401() { return getCheckOrderList(); }
    public String getError402() { return "Your purchase is being processed. Please check again later."; }
    public String getError442() { return getPurchaseFailed(); }
    public String getError443() { return getPurchaseCanceled(); }
    public String getError491() { return getErrorNetwork(); }
    public String getError492() { return getCheckOrderList(); }
    public String getError493() { return getCheckOrderList(); }
    public String getError499() { return getCheckOrderList(); }
    public String getError599() { return ""; }
    public String getCheckOrderList() { return "The purchase did not complete. Please check your order history."; }
    public String getErrorNetwork() { return "Cannot connect to the network. Please check your connection."; }
    public String getErrorTryAgain() { return "An error occurred. Please try again."; }
    public String getPurchaseCanceled() { return "The purchase was canceled."; }
    public String getPurchaseFailed() { return "The payment did not complete. Please try again."; }
    public String getPurchaseSuccess() { return "Purchase complete."; }
    public String getPurchasing() { return "Purchasing..."; }
    public String getRestoreFail() { return "Purchases could not be restored. Please try again later."; }
    public String getRestoreProgress() { return "Restoring purchases"; }
    public String getRestoreSuccess() { return "Purchases restored."; }
    public String getSubscriptionNotExist() { return "You have no subscription."; }
    public String getSubscriptionValidationFail() { return "Could not check the subscription. Please try again later."; }
}
