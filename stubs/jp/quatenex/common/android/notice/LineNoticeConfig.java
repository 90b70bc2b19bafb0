// Stand-in for the vendor notice library's settings (not served): the context the library stores
// with, its debug flag and connection timeout.
package jp.quatenex.common.android.notice;

import android.content.Context;

public class LineNoticeConfig {
    private static Context context;
    private static boolean debug = false;
    private static int connectionTimeout = 20000;

    public static void setContext(Context context) {
        LineNoticeConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getConnectionTimeout() {
        return connectionTimeout;
    }
}
