// Stand-in for the tracking SDK's context (can't be had): the ids sent with each event request.
package com.linecorp.trackingservice.android;

import java.util.UUID;

public class TrackingServiceContext {
	private static final TrackingServiceContext instance = new TrackingServiceContext();

	public volatile String deviceId = UUID.randomUUID().toString();
	public volatile String clientId;
	public volatile String serviceId;

	public static TrackingServiceContext getInstance() {
		return instance;
	}
}
