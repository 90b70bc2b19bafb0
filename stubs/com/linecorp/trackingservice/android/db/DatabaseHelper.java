// Stand-in for the tracking SDK's entry store (can't be had): one SQLite table per queue, each in
// its own database file "TrackingService.<table>.db", rows kept in insertion order.
package com.linecorp.trackingservice.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.linecorp.trackingservice.android.model.Entry;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final String table;
	private int maxCount = Integer.MAX_VALUE;
	private int truncateCount = 0;

	public DatabaseHelper(Context context, String table) {
		super(context, "TrackingService." + table + ".db", null, 1);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setTruncateCount(int truncateCount) {
		this.truncateCount = truncateCount;
	}

	public long count() {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
	}

	public void deleteAllEntries() {
		getWritableDatabase().delete(table, null, null);
	}

	/**
	 * Deletes the oldest rows once more than maxCount are stored, leaving maxCount - truncateCount.
	 */
	public void truncate() {
		final long count = count();
		if (count <= maxCount) {
			return;
		}
		final long removeCount = count - maxCount + truncateCount;
		getWritableDatabase().execSQL("DELETE FROM " + table + " WHERE _id IN (SELECT _id FROM " + table + " ORDER BY _id LIMIT ?)",
				new Object[] { removeCount });
	}

	public List<Entry> getEntries() {
		final List<Entry> entries = new ArrayList<Entry>();
		final Cursor cursor = getReadableDatabase().query(table, new String[] { "_id", "data" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				entries.add(new Entry(cursor.getLong(0), cursor.getBlob(1)));
			}
		} finally {
			cursor.close();
		}
		return entries;
	}

	public void deleteEntries(List<Long> entryIds) {
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Long id : entryIds) {
				db.delete(table, "_id = ?", new String[] { String.valueOf(id) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public long insertEntry(Entry entry) {
		final ContentValues values = new ContentValues();
		values.put("data", entry.data);
		return getWritableDatabase().insertOrThrow(table, null, values);
	}
}
