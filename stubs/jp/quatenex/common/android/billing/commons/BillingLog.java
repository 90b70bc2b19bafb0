// Stand-in for a class of the outside in-app billing library (not served anywhere): a tagged logger
// over android.util.Log; debug and info lines only while BillingConfig's debug switch is on.
package jp.quatenex.common.android.billing.commons;

import android.util.Log;

import jp.quatenex.common.android.billing.BillingConfig;

public class BillingLog {
    private final String tag;

    public BillingLog(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        if (BillingConfig.isDebug()) Log.d(tag, msg);
    }

    public void debug(String msg, Throwable t) {
        if (BillingConfig.isDebug()) Log.d(tag, msg, t);
    }

    public void info(String msg) {
        if (BillingConfig.isDebug()) Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
