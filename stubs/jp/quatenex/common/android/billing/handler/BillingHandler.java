// Stand-in for a class of the outside in-app billing library (not served anywhere): runs a request's work
// on the main thread; dispose() drops what has not run yet.
package jp.quatenex.common.android.billing.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BillingHandler {
    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingHandler(Context context) {
        this.context = context;
    }

    public abstract void execute();

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
