// Stand-in for a class of the outside in-app billing library (not served anywhere): while recording, writes
// each failed purchase as the fail-log JSON of ParameterUtil (to the device log: no fail-log server
// URL is named anywhere).
package jp.quatenex.common.android.billing.log;

import android.content.Context;

import java.util.Collections;

import jp.quatenex.common.android.billing.api.util.ParameterUtil;
import jp.quatenex.common.android.billing.commons.BillingLog;

public class BillingLogManager {
    private static final BillingLog log = new BillingLog("billing_fail_log");
    private static final BillingLogManager INSTANCE = new BillingLogManager();

    private String ownerCode = "";
    private boolean recording = false;

    public static BillingLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String ownerCode) {
        this.ownerCode = ownerCode != null ? ownerCode : context.getPackageName();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void addFailLog(PurchaseFailInfo info) {
        if (!recording) return;
        log.warn("purchase fail log: " + ParameterUtil.makeErrorLogJSonParam(ownerCode, Collections.singletonList(info)));
    }
}
