// Stand-in for a class of the outside in-app billing library (not served anywhere): the shop's side of a
// purchase; reservePurchase gives the shop's order id and confirm URL (status 0 = reserved).
package jp.quatenex.common.android.billing;

public interface BillingShopApiHandler {
    ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
