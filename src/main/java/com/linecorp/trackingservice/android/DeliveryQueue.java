package com.linecorp.trackingservice.android;

import android.content.Context;

import com.linecorp.trackingservice.android.db.DatabaseHelper;
import com.linecorp.trackingservice.android.log.Logger;
import com.linecorp.trackingservice.android.model.Entry;
import com.linecorp.trackingservice.android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/*
 * 
 * Key point
 * - Entries are kept in memory and persisted to a database table per Type.
 * 
 */
class DeliveryQueue {
	private static final String TAG = "TrackingService." + DeliveryQueue.class.getSimpleName();

	/**
	 * Configurable max size of database. Unit is record.
	 */
	public static int MAX_CACHED_ENTRY_SIZE = 2 * 1024;
	public static int MAX_TRUNCATE_ENTRY_SIZE = 100;
	
	// Type of queue; each has its own table in the database.
	public enum Type {
		EVENT(0),
		TRACE(1),
		ANONYMOUS(2);

		private final int value;

		private Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	
	private volatile boolean loaded = false;
	
	private Deque<Entry> entryDeque = new ArrayDeque<Entry>();
	
	private DatabaseHelper entryDB;
	
	public DeliveryQueue(Context context) {
		// The table name matches the one used for Type.EVENT, so both constructors share the same
		// table.
		entryDB = new DatabaseHelper(context, "TsEvent");
		entryDB.setMaxCount(MAX_CACHED_ENTRY_SIZE);
		entryDB.setTruncateCount(MAX_TRUNCATE_ENTRY_SIZE);
	}
	
	/**
	 * Constructor of DeliveryQueue.
	 * 
	 * @param context application context.
	 * @param type the queue type that selects the table.
	 */
	public DeliveryQueue(Context context, Type type) {
		final String name = getTableName(type);
		entryDB = new DatabaseHelper(context, name);
		entryDB.setMaxCount(MAX_CACHED_ENTRY_SIZE);
		entryDB.setTruncateCount(MAX_TRUNCATE_ENTRY_SIZE);
	}

	private synchronized void load() {	
		if (loaded) {
			return;
		}
		// The flag is set before the reads. If getEntries throws, the load is not retried and the
		// queue starts empty for this process.
		loaded = true;
		
		// The recovery cap is four times the in-memory limit. With the default of 2048, a table
		// holding more than 8192 rows is emptied completely instead of being truncated before the
		// load.
		final int maxRecoverySize = MAX_CACHED_ENTRY_SIZE * 4;
		final long count = entryDB.count();
		if (count > maxRecoverySize) {
			entryDB.deleteAllEntries();
			Logger.debug("Truncate", "all entries is deleted.", Log.getLocation(new Throwable()));
		} else {
			entryDB.truncate();
		}
		
		try {
			entryDeque.addAll(entryDB.getEntries());
			Log.d(TAG, "load : " + entryDeque.size());
		} catch (Exception e) {
			// ignore exception.
		}
	}
	
	public int size() {
		if (!loaded) {
			load();
		}
		return entryDeque.size();
	}
	
	public boolean isEmpty() {
		return size() == 0;
	}
	
	/**
	 * Call only EventDelivery.
	 * Do insert.
	 * 
	 * @param entry
	 */
	public synchronized void offer(byte[] entry) {
		if (!loaded) {
			load();
		}
		
		try {
			// if exceed max size, truncate db.
			if (entryDeque.size() >= MAX_CACHED_ENTRY_SIZE) {
				truncate();
			}
			
			final Entry item = Entry.create(entry);
			if (item == null) {
				Log.d(TAG, "failed to create entry.");
				return;
			}

			entryDeque.offer(item);
		} catch (Exception e) {
			return;
		}
		
		// Flushing inserts every entry not yet stored, so an offered entry reaches its table
		// before offer returns unless the insert throws. When Entry.create fails or throws,
		// nothing is queued or flushed.
		flush();
	}
	
	/**
	 * Call only offer() method in synchronized lock.
	 * 
	 * @throws Exception
	 */
	private synchronized void truncate() throws Exception {
		// Worked example: a deque of 2048 with the defaults gives 2048 - 2048 + 100 = 100 oldest
		// entries popped. Because offer calls this only at size >= MAX_CACHED_ENTRY_SIZE,
		// removeCount is at least MAX_TRUNCATE_ENTRY_SIZE.
		final int removeCount = entryDeque.size() - MAX_CACHED_ENTRY_SIZE + MAX_TRUNCATE_ENTRY_SIZE;
		final List<Long> entryIds = new ArrayList<Long>(removeCount);
		for (int i = 0; i < removeCount; i++) {
			final Entry entry = entryDeque.pop();
			// Entries without a database id are dropped from memory only. There is no row to
			// delete for them.
			if (entry.isInserted()) {
				entryIds.add(entry.entryId);
			}
		}
		if (entryIds.size() > 0) {
			entryDB.deleteEntries(entryIds);
		}
		Logger.debug("Truncate", "truncate count " + removeCount, Log.getLocation(new Throwable()));
	}
	
	/**
	 * Writes entries that are not yet inserted to the database.
	 */
	public synchronized void flush() {
		// if the queue is empty, quit.
		if (entryDeque.isEmpty()) {
			return;
		}
		
		try {
			for (Entry entry : entryDeque) {
				if (entry.isInserted() == false) {
					entry.entryId = entryDB.insertEntry(entry);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "failed to flush entries", e);
			Logger.error(e.getClass().getName(), e.getMessage(), Log.getLocation(new Throwable()));
		}
	}
	
	private String getTableName(final Type type) {
		String tableName = "TsEvent";
		switch (type) {
			case EVENT:
				tableName = "TsEvent";
				break;
			case TRACE:
				tableName = "TsTrace";
				break;
			case ANONYMOUS:
				tableName = "TsAnonymous";
				break;
		}
		
		return tableName;
	}

	public interface Consumer {
		/**
		 * Sending data 
		 * @param entries
		 * @throws Exception 
		 */
		void consume(final List<Entry> entries) throws Exception;
	}

	/**
	 * Called by a DeliveryTask thread.
	 * This method hands entries to the consumer and deletes the sent entries in db.
	 * 
	 * @param consumer
	 * @param request_count
	 * @throws InterruptedException
	 */
	public synchronized void consume(final Consumer consumer, final int request_count) throws InterruptedException {
		// An empty deque or a request_count of zero hands the consumer an empty list.
		final int max_count = Math.min(entryDeque.size(), request_count);
		
		final List<Entry> consumeItems = new ArrayList<Entry>(max_count);
		final List<Entry> holdItems = new ArrayList<Entry>(max_count);
		for (int i = 0; i < max_count; i++) {
			try {
				consumeItems.add(entryDeque.pop());
			} catch (Exception e) {
				// Should never get here
				Logger.error(e.getClass().getName(), e.getMessage(), Log.getLocation(new Throwable()));
				return;
			}
		}

		try {
			consumer.consume(consumeItems);
			
			List<Long> entryIds = new ArrayList<Long>(consumeItems.size());
			for (Entry entry : consumeItems) {
				if (entry.isInserted()) {
					entryIds.add(entry.entryId);
				}
			}
			
			if (!entryIds.isEmpty()) {
				entryDB.deleteEntries(entryIds);
			}
		} catch (Exception e) {
			// On failure the popped entries are kept. On success holdItems stays empty, so the
			// finally block restores nothing.
			holdItems.addAll(consumeItems);
			
			// A send failure surfaces as InterruptedException, and the delivery task treats that
			// as a retry with backoff.
			throw new InterruptedException(e.getMessage());
		} finally {
			// put the non-dirty items in the original order.
			for (int i = holdItems.size() - 1; i >= 0; i--) {
				if (holdItems.get(i).isDirty() == false) {
					entryDeque.offerFirst(holdItems.get(i));
				}
			}
		}
	}
}
