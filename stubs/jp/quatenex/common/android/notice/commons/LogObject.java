// Stand-in for the vendor notice library's tagged logger (not served): writes to android.util.Log.
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

public class LogObject {
    private final String tag;

    public LogObject(String tag) {
        this.tag = tag;
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }
}
