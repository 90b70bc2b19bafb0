// Stand-in for the tracking SDK's internal logger (can't be had): writes the SDK's own debug and
// error reports, with where they were made, to the log.
package com.linecorp.trackingservice.android.log;

import com.linecorp.trackingservice.android.util.Log;

public class Logger {
	private static final String TAG = "TrackingService.Logger";

	public static void debug(String title, String message, String location) {
		Log.d(TAG, title + ": " + message + " at " + location);
	}

	public static void error(String title, String message, String location) {
		Log.e(TAG, title + ": " + message + " at " + location, null);
	}
}
