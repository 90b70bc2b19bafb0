// Stand-in for a class of the outside in-app billing library (not served anywhere): library-wide
// switches. debug turns on the debug/info lines of BillingLog; progress is kept for callers that ask
// the library for its own progress UI (this stand-in has none, the module shows its own dialog).
package jp.quatenex.common.android.billing;

public class BillingConfig {
    private static boolean debug = false;
    private static boolean progress = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setProgress(boolean useProgress) {
        progress = useProgress;
    }

    public static boolean isProgress() {
        return progress;
    }
}
