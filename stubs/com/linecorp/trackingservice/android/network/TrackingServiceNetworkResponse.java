// Stand-in for the tracking SDK's response (can't be had): status and body of one delivery.
package com.linecorp.trackingservice.android.network;

public class TrackingServiceNetworkResponse {
	private final int statusCode;
	private final String statusMessage;
	private final String body;

	TrackingServiceNetworkResponse(int statusCode, String statusMessage, String body) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.body = body;
	}

	public boolean isSuccess() {
		return statusCode >= 200 && statusCode < 300;
	}

	public String getStatusString() {
		return statusCode + " " + statusMessage;
	}

	public String getBody() {
		return body;
	}
}
