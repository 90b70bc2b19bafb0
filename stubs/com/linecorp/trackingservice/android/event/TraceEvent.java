// Stand-in for the tracking SDK's TRACE event (can't be had).
package com.linecorp.trackingservice.android.event;

public class TraceEvent extends Event {
	public TraceEvent(String eventName, boolean immediately) {
		super(Type.TRACE, eventName, immediately);
	}
}
