// Stand-in for a class of the outside in-app billing library (not served anywhere): while started, failed
// purchases are written out by BillingLogManager as the fail-log JSON; stop() ends it.
// No fail-log server URL is named anywhere, so the log goes to the device log.
package jp.quatenex.common.android.billing.google.bo;

import jp.quatenex.common.android.billing.log.BillingLogManager;

public class FailLogRestoreManager {
    public static void start() {
        BillingLogManager.getInstance().setRecording(true);
    }

    public static void stop() {
        BillingLogManager.getInstance().setRecording(false);
    }
}
