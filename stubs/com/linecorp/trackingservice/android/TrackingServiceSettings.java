// Stand-in for the tracking SDK's server-sent settings (can't be had): read from the JSON body of a
// delivery response; defaults flush every 30 s or at 10 queued events, nothing excluded.
package com.linecorp.trackingservice.android;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TrackingServiceSettings {
	private long timestamp = 0L;
	private boolean flushEnabled = true;
	private long flushIntervalSec = 30L;
	private int flushSize = 10;
	private Set<String> excludeTrace = Collections.emptySet();
	private Set<String> excludeX = Collections.emptySet();
	private Set<String> excludeLog = Collections.emptySet();

	public TrackingServiceSettings() {
	}

	public TrackingServiceSettings(String json) {
		try {
			final JSONObject o = new JSONObject(json);
			timestamp = o.optLong("timestamp", timestamp);
			flushEnabled = o.optBoolean("flushEnabled", flushEnabled);
			flushIntervalSec = o.optLong("flushIntervalSec", flushIntervalSec);
			flushSize = o.optInt("flushSize", flushSize);
			excludeTrace = toSet(o.optJSONArray("excludeTrace"));
			excludeX = toSet(o.optJSONArray("excludeX"));
			excludeLog = toSet(o.optJSONArray("excludeLog"));
		} catch (Exception e) {
			// keep the defaults for a body that is not a settings object
		}
	}

	private static Set<String> toSet(JSONArray array) {
		final Set<String> set = new HashSet<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			set.add(array.optString(i));
		}
		return set;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isFlushEnabled() {
		return flushEnabled;
	}

	public long getFlushIntervalSec() {
		return flushIntervalSec;
	}

	public int getFlushSize() {
		return flushSize;
	}

	public Set<String> getExcludeTrace() {
		return excludeTrace;
	}

	public Set<String> getExcludeX() {
		return excludeX;
	}

	public Set<String> getExcludeLog() {
		return excludeLog;
	}

	@Override
	public String toString() {
		return "timestamp=" + timestamp + " flush=" + flushEnabled + "/" + flushIntervalSec + "s/" + flushSize
				+ " excludeTrace=" + excludeTrace + " excludeX=" + excludeX + " excludeLog=" + excludeLog;
	}
}
