// Stand-in for a class of the outside in-app billing library (not served anywhere): Google store settings.
package jp.quatenex.common.android.billing.google;

public class GoogleConfig {
    /** Restore consumable purchases right after the billing setup. */
    public static boolean restoreAtsetup = true;
    /** Request code of the purchase flow's activity result. */
    public static int requestCodePurchase = 10001;
}
