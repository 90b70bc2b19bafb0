// Stand-in for the tracking SDK's event (can't be had): a named event of one type, serialized as a
// JSON object with the user id and MID set at the time it was made.
package com.linecorp.trackingservice.android.event;

import com.linecorp.trackingservice.android.TrackingService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class Event {
	public enum Type {
		TRACE,
		ANONYMOUS,
		LOG
	}

	public final Type type;
	public final String eventName;
	private final boolean immediately;
	private final long time = System.currentTimeMillis();
	private final String userID = TrackingService.getUserID();
	private final String mid = TrackingService.getMID();

	protected Event(Type type, String eventName, boolean immediately) {
		this.type = type;
		this.eventName = eventName;
		this.immediately = immediately;
	}

	public boolean isImmediately() {
		return immediately;
	}

	public byte[] serialize() {
		try {
			final JSONObject o = new JSONObject();
			o.put("type", type.name());
			o.put("name", eventName);
			o.put("time", time);
			// Anonymous events carry no user ids.
			if (type != Type.ANONYMOUS) {
				o.putOpt("uid", userID);
				o.putOpt("mid", mid);
			}
			return o.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
