// Stand-in for the tracking SDK's device helpers (can't be had).
package com.linecorp.trackingservice.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
	public static String getPlatformName() {
		return "android";
	}

	// The version of this stand-in module.
	public static String getModuleVersion() {
		return "1.0.0";
	}

	public static boolean isNetworkAvailable(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
