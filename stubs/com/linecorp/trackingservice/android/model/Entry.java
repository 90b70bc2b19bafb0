// Stand-in for the tracking SDK's queue entry (can't be had): one serialized event and, once
// stored, its row id. An entry whose bytes are not a JSON object is dirty and is not sent.
package com.linecorp.trackingservice.android.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class Entry {
	public long entryId = -1L;
	public final byte[] data;
	private volatile boolean dirty = false;

	public Entry(long entryId, byte[] data) {
		this.entryId = entryId;
		this.data = data;
	}

	public static Entry create(byte[] data) {
		return data == null ? null : new Entry(-1L, data);
	}

	public boolean isInserted() {
		return entryId > 0;
	}

	public boolean isDirty() {
		return dirty;
	}

	public static JSONArray toJSONArray(List<Entry> entries) {
		final JSONArray array = new JSONArray();
		for (Entry entry : entries) {
			try {
				array.put(new JSONObject(new String(entry.data, StandardCharsets.UTF_8)));
			} catch (Exception e) {
				entry.dirty = true;
			}
		}
		return array;
	}
}
