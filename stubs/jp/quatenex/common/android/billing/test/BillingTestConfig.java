// Stand-in for a class of the outside in-app billing library (not served anywhere): test switches. All of
// them default off: no virtual purchase, no forced consume failure, no API delay, no seller.
package jp.quatenex.common.android.billing.test;

public class BillingTestConfig {
    public static boolean virtualPurchase = false;
    public static boolean consumeFail = false;
    public static boolean useApiDelay = false;
    public static long apiDelayTime = 0;
    public static String seller = "";
}
