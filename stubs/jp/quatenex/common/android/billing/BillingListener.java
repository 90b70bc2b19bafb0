// Stand-in for a class of the outside in-app billing library (not served anywhere): receives the one
// result of a purchase.
package jp.quatenex.common.android.billing;

public interface BillingListener extends ActionListener {
    void onPurchaseResult(BillingResult billingResult);
}
