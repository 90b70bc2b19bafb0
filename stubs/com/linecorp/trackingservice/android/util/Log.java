// Stand-in for the tracking SDK's log helper (can't be had): writes to android.util.Log.
package com.linecorp.trackingservice.android.util;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}

	/**
	 * @return "class.method(file:line)" of the frame that made the throwable.
	 */
	public static String getLocation(Throwable t) {
		final StackTraceElement[] trace = t.getStackTrace();
		return trace.length == 0 ? "" : trace[0].toString();
	}
}
