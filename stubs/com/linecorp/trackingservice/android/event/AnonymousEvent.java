// Stand-in for the tracking SDK's ANONYMOUS event (can't be had).
package com.linecorp.trackingservice.android.event;

public class AnonymousEvent extends Event {
	public AnonymousEvent(String eventName, boolean immediately) {
		super(Type.ANONYMOUS, eventName, immediately);
	}
}
