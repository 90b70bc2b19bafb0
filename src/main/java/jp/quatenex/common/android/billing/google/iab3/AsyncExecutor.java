/*
 * Runs callables on a fixed thread pool with one thread per available processor; the pool is
 * created on the first call and reused afterwards. Each submission also schedules a watchdog on
 * the main looper. If the task is still running 4750 ms later (5000 minus 250), the watchdog
 * cancels it with interruption. The Future is returned at once, and null is returned if the pool
 * rejects the submission.
 */
package jp.quatenex.common.android.billing.google.iab3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.quatenex.common.android.billing.commons.BillingLog;

class AsyncExecutor {
    private static BillingLog log = new BillingLog("billing-async-executor");

    static final long SYNCHRONOUS_TIMEOUT_IN_MILLISECONDS = 5000;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutorService;

    <T> Future<T> executeAsync(Callable<T> callable) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(NUMBER_OF_CORES);
        }

        final Future<T> task;
        try {
            task = mExecutorService.submit(callable);
        } catch (Exception e) {
            return null;
        }

        // Terminate blocking tasks that take too long
        mUiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    log.warn("Async task is taking too long, cancel it!");
                }
            }
        }, SYNCHRONOUS_TIMEOUT_IN_MILLISECONDS - 250);
        return task;
    }
}
