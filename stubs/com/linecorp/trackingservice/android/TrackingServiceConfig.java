// Stand-in for the tracking SDK's build config (can't be had): the phase is taken from the
// system property "trackingservice.phase", release when unset.
package com.linecorp.trackingservice.android;

public class TrackingServiceConfig {
	private static final String RELEASE = "release";

	public static String getPhaseString() {
		return System.getProperty("trackingservice.phase", RELEASE);
	}

	public static boolean isNotReleasePhase() {
		return !RELEASE.equals(getPhaseString());
	}
}
