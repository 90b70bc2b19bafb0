// Stand-in for the tracking SDK's LOG event (can't be had).
package com.linecorp.trackingservice.android.event;

public class LogEvent extends Event {
	public LogEvent(String eventName, boolean immediately) {
		super(Type.LOG, eventName, immediately);
	}
}
