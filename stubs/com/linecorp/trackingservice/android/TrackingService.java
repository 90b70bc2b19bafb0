// Stand-in for the maker's tracking SDK entry point (can't be had): keeps the user id and MID
// that the app sets, and events made afterwards carry them.
package com.linecorp.trackingservice.android;

public class TrackingService {
	private static volatile String userID;
	private static volatile String mid;

	public static void setUserID(String id) {
		userID = id;
	}

	public static void setMID(String id) {
		mid = id;
	}

	public static void clearUserID() {
		userID = null;
	}

	public static void clearMID() {
		mid = null;
	}

	public static String getUserID() {
		return userID;
	}

	public static String getMID() {
		return mid;
	}
}
