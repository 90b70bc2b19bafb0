// Stand-in for Firebase Crashlytics (not served on Maven Central): a crash-report service that can't
// be had here; it keeps the user id and writes logs and exceptions to Android's log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, "[" + userId + "] " + message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "[" + userId + "] recorded", throwable);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
