package com.linecorp.trackingservice.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.linecorp.trackingservice.android.event.AnonymousEvent;
import com.linecorp.trackingservice.android.event.Event;
import com.linecorp.trackingservice.android.event.LogEvent;
import com.linecorp.trackingservice.android.event.TraceEvent;
import com.linecorp.trackingservice.android.log.Logger;
import com.linecorp.trackingservice.android.model.Entry;
import com.linecorp.trackingservice.android.network.TrackingServiceNetworkClient;
import com.linecorp.trackingservice.android.network.TrackingServiceNetworkRequest;
import com.linecorp.trackingservice.android.network.TrackingServiceNetworkResponse;
import com.linecorp.trackingservice.android.util.DeviceUtils;
import com.linecorp.trackingservice.android.util.ExponentialBackoffCounter;
import com.linecorp.trackingservice.android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Key Point
 * - create DeliveryQueues when EventDelivery is constructed.
 * - signal when EventDeliveryThread is waiting.
 * 
 */
class EventDelivery {
	private static final String TAG = "TrackingService." + EventDelivery.class.getSimpleName();
	
	private final Context appContext;
	private final String urlHost;
	private final String urlPath;
	
	// DeliveryQueues indexed by DeliveryQueue.Type
	private final DeliveryQueue[] deliveryQueues;
	private long lastRequestTime;
	
	private volatile TrackingServiceSettings settings;
	
	private final TrackingServiceNetworkClient networkClient;
	private ConnectivityReceiver connectivityReceiver;
	
	// flush thread
	private ScheduledExecutorService executor;
	
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition nonEmptyCondition = lock.newCondition();

    // QueueName
    private ArrayDeque<DeliveryQueue.Type> taskQueue = new ArrayDeque<DeliveryQueue.Type>();

	/**
	 * Constructor of EventDelivery.
	 * 
	 * @param context application context.
	 * @param urlHost TrackingServer's hostname.
	 * @param urlPath TrackingServer's resource path.
	 * @param networkClient TrackingServiceNetworkClient.
	 */
	public EventDelivery(Context context, String urlHost, String urlPath, TrackingServiceNetworkClient networkClient) {
		Objects.requireNonNull(context, "context");
		if (urlHost == null || urlPath == null) {
			throw new NullPointerException("url");
		}
		Objects.requireNonNull(networkClient, "networkClient");

		this.appContext = context;
		this.urlHost = urlHost;
		this.urlPath = urlPath;
		this.networkClient = networkClient;
		
		DeliveryQueue.Type[] values = DeliveryQueue.Type.values();
		deliveryQueues = new DeliveryQueue[values.length];
		try {
			// initialize DeliveryQueue
			for (DeliveryQueue.Type type : values) {
				// The array is indexed by getValue(). Those values must stay unique and run
				// 0..n-1, or this throws or overwrites a slot.
				deliveryQueues[type.getValue()] = new DeliveryQueue(appContext, type);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("deliveryQueues", e);
		}
		
		settings = new TrackingServiceSettings();
		lastRequestTime = 0L;
		
		executor = null;
	}
	
	/**
	 * Register ConnectivityReceiver and start a DeliveryTask.
	 */
	public void start() {
		try {
			// This runs before the executor check, so a repeated start still ensures the receiver
			// is registered. registerBroadcast ignores a second registration.
			registerBroadcast();
			
			if (executor != null) {
				Log.d(TAG, "delivery executor is not terminated");
				return;
			}
			
			executor = Executors.newSingleThreadScheduledExecutor();
			scheduleTask(new DeliveryTask(), 1000);
		} catch (Exception e) {
			// Should not get here
		}
		
		Log.d(TAG, "event delivery started!");
	}
	
	/**
	 * Unregister ConnectivityReceiver, shut down the executor and flush the queues.
	 */
	public void stop() {
		if (executor == null) {
			Log.i(TAG, "event delivery is already closed");
			return;
		}
		
		try {
			unregisterBroadcast();
			
			// shutdownNow interrupts the delivery thread, which ends run() through the
			// InterruptedException from await(). Only 10 ms is waited, so a send already in
			// progress may still be running after executor is cleared.
			executor.shutdownNow();
			executor.awaitTermination(10, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			// Should not get here
		} finally {
			executor = null;
		}
		
		try {
			// call DeliveryQueue flush that write queue to table.
			FlushTask task = new FlushTask();
			// The AsyncTask writes every queue to its table off the calling thread.
			task.execute();
		} catch (Exception e) {
			// Should not get here
		}
		
		Log.d(TAG, "event delivery stopped.");
	}

	/**
	 * @return true if all queues are empty.
	 */
	private boolean isEmptyQueues() {
		return deliveryQueues[DeliveryQueue.Type.EVENT.getValue()].isEmpty()
				&& deliveryQueues[DeliveryQueue.Type.TRACE.getValue()].isEmpty()
				&& deliveryQueues[DeliveryQueue.Type.ANONYMOUS.getValue()].isEmpty();
	}

	private int sizeOfQueue(final DeliveryQueue.Type type) {
		return deliveryQueues[type.getValue()].size();
	}
	
	/**
	 * The event will be offered to the DeliveryQueue of its type
	 * unless it is excluded by the settings.
	 * 
	 * @param event TraceEvent, AnonymousEvent or LogEvent.
	 */
	public void offer(Event event) {
		// LOG events and any unlisted type go to the EVENT queue.
		DeliveryQueue.Type queueType = DeliveryQueue.Type.EVENT;
		
		switch (event.type) {
			case TRACE:
				final Set<String> conditionsForTrace = settings.getExcludeTrace();
				if (conditionsForTrace != null && !conditionsForTrace.isEmpty()) {
					TraceEvent traceEvent = (TraceEvent)event;
					if (conditionsForTrace.contains(traceEvent.eventName)) {
						Log.d(TAG, "Excluded trace : " + traceEvent.eventName);
						return;
					}
				}
				queueType = DeliveryQueue.Type.TRACE;
				break;
			case ANONYMOUS:
				final Set<String> conditionsForX = settings.getExcludeX();
				if (conditionsForX != null && !conditionsForX.isEmpty()) {
					AnonymousEvent anonymousEvent = (AnonymousEvent)event;
					if (conditionsForX.contains(anonymousEvent.eventName)) {
						Log.d(TAG, "Excluded X : " + anonymousEvent.eventName);
						return;
					}
				}
				queueType = DeliveryQueue.Type.ANONYMOUS;
				break;
			case LOG:
				final Set<String> conditionsForLog = settings.getExcludeLog();
				if (conditionsForLog != null && !conditionsForLog.isEmpty()) {
					LogEvent logEvent = (LogEvent)event;
					if (conditionsForLog.contains(logEvent.eventName)) {
						Log.d(TAG, "Excluded log : " + logEvent.eventName);
						return;
					}
				}
				break;
			default:
				break;
		}
		
		// addTask skips the type when it is already last, so consecutive offers of one type
		// collapse into one task entry.
		addTask(queueType);
		deliveryQueues[queueType.getValue()].offer(event.serialize());
		// Only immediate events wake a waiting thread. Other events wait for the next signal,
		// either from an immediate event or a reconnect.
		if (event.isImmediately()) {
			signal();
		}
	}
	
	/**
	 * Wake up DeliveryTask's EventDeliveryThread.
	 */
	private void signal() {
		// A signal sent while no thread waits on the condition is lost. The running loop picks up
		// entries on its next scheduled pass instead.
		if (isEmptyQueues() || !isNetworkAvailable() || !shouldSendRequest()) {
			return;
		}
		
		try {
			lock.lockInterruptibly();
			try {
				nonEmptyCondition.signal();
			} finally {
				lock.unlock();
			}
		} catch (InterruptedException e) {
			// Should not get here
		}
	}
	
	/**
	 * Blocks EventDeliveryThread until signalled.
	 * It was called from the DeliveryTask's run().
	 * 
	 * @throws InterruptedException
	 */
	private void await() throws InterruptedException {
		lock.lockInterruptibly();
		try {
			if (isEmptyQueues() || !isNetworkAvailable()) {
				nonEmptyCondition.await();
			}
		} finally {
			lock.unlock();
		}
	}
	
	protected String makeRequestContent(DeliveryQueue.Type type, JSONArray events) {
		try {
			final TrackingServiceContext context = TrackingServiceContext.getInstance();

			final LinkedHashMap<String, Object> payload = new LinkedHashMap<String, Object>();
			// Anonymous payloads carry no tdid or tcid.
			if (type != DeliveryQueue.Type.ANONYMOUS) {
				payload.put("tdid", context.deviceId);
				payload.put("tcid", context.clientId);
			}
			payload.put("tsid", context.serviceId);
			payload.put("timestamp", System.currentTimeMillis());

			if (TrackingServiceConfig.isNotReleasePhase()) {
				payload.put("phase", TrackingServiceConfig.getPhaseString());
			}
			payload.put("events", events);
			return new JSONObject(payload).toString();
		} catch (Exception e) {
			throw new RuntimeException("failed to make content of event request", e);
		}
	}
	
	// put platform data to field now.
	private Map<String, String> getHeaderFields(DeliveryQueue.Type type) {		
		final HashMap<String, String> headers = new HashMap<String, String>();
		try {
			headers.put("X-LINE-TS-TYPE", type.name());
			headers.put("X-LINE-TS-PLATFORM", DeviceUtils.getPlatformName());
			headers.put("X-LINE-TS-VERSION", DeviceUtils.getModuleVersion());
		} catch (Exception e) {
		}
		
		// The header is sent only once a settings timestamp above zero is known.
		if (settings.getTimestamp() > 0) {
			headers.put("X-LINE-TS-SETTING-TIMESTAMP", Long.toString(settings.getTimestamp()));
		}
		
		return headers;
	}

	/**
	 * It was called from the DeliveryTask.consume().
	 * EventDeliveryThread send http post request.
	 * 
	 * @param header request header.
	 * @param content request's content.
	 * @throws Exception
	 */
	protected void sendRequest(Map<String, String> header, String content) throws Exception {
		if (TextUtils.isEmpty(content)){
			throw new IllegalArgumentException("content");
		}
		
		TrackingServiceNetworkRequest networkRequest = new TrackingServiceNetworkRequest(urlHost, urlPath, header, content);
		networkRequest.deflate();
		TrackingServiceNetworkResponse networkResponse = networkClient.post(networkRequest);
		if (networkResponse == null) {
			throw new RuntimeException("networkResponse is null.");
		}
		
		// Throwing on a failed status keeps the entries queued and triggers backoff in run().
		if (!networkResponse.isSuccess()) {
			Log.d(TAG, "sendRequest is failed : " + networkResponse.getStatusString());
			throw new RuntimeException(networkResponse.getStatusString());
		}
		Log.d(TAG, "sendRequest is success!");
		
		// Settings change only after a successful response.
		updateSettings(networkResponse.getBody());
	}
	
	/**
	 * Called from the sendRequest().
	 * Determine the update settings.
	 * 
	 * @param jsonStr response's body.
	 */
	private void updateSettings(String jsonStr) {
		// if content length is too short, it is a invalid body.
		if (jsonStr == null || jsonStr.length() <= 2) {
			return;
		}
		
		final TrackingServiceSettings newSettings = new TrackingServiceSettings(jsonStr);
		// Settings are replaced only when the timestamp differs. The field is volatile, so other
		// threads see the new object.
		if (settings.getTimestamp() != newSettings.getTimestamp()) {
			settings = newSettings;
			Log.d(TAG, "updateSettings : " + settings.toString());
		}
	}

	/**
	 * Called from signal()
	 */
	private boolean shouldSendRequest() {
		if (!settings.isFlushEnabled()) {
			return false;
		}

		final long currentTime = System.currentTimeMillis();
		// The gap is counted in whole seconds, so 1999 ms counts as 1. Since lastRequestTime
		// starts at 0, the first check passes whenever flushing is enabled.
		final long gap = (currentTime - lastRequestTime) / 1000;
		if (gap >= settings.getFlushIntervalSec()) {
			return true;
		}

		try {
			// TODO : Check all queues when we have several queues with different priorities.
			final int currentEventsCount = sizeOfQueue(getTask(false));
			final int maxEventCount = settings.getFlushSize();
			return currentEventsCount >= maxEventCount;
		} catch (Exception e) {
			Log.e(TAG, "failed to peekFirst in taskQueue ", e);
			Logger.error(e.getClass().getName(), e.getMessage(), Log.getLocation(new Throwable()));
		}

		return true;
	}

    /**
	 * Called when start().
	 */
    private void registerBroadcast() {
    	if (connectivityReceiver != null) {
    		Log.d(TAG, "broadcast is already registered");
    		return;
    	}
    	Log.d(TAG, "registerBroadcast");
    	final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		final ConnectivityReceiver.ConnectionObserver observer = new ConnectivityReceiver.ConnectionObserver() {
			@Override
			public void onConnect() {
				Log.d(TAG, "onConnect");
				signal();
			}
			
			@Override
			public void onDisconnect() {
				Log.d(TAG, "onDisconnect");
			}
		};
		
		try {
			connectivityReceiver = new ConnectivityReceiver(observer);
			appContext.registerReceiver(connectivityReceiver, filter);
		} catch (Exception e) {
			// Should not get here
		}
	}
	
    /**
	 * Called when stop().
	 */
    private void unregisterBroadcast() {
    	if (connectivityReceiver == null) {
    		return;
    	}
    	
    	Log.d(TAG, "unregisterBroadcast");
		try {
			appContext.unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			// Should not get here
		} finally {
			connectivityReceiver = null;
		}
    }
    
	/**
	 * @return true if the client have network connectivity, false otherwise. 
	 */
	private boolean isNetworkAvailable() {
		return DeviceUtils.isNetworkAvailable(appContext);
	}

    /**
     * Send entries to TrackingServer.
     * DeliveryTask class is implementation of Runnable.
     */
	class DeliveryTask implements Runnable, DeliveryQueue.Consumer {
		// the next DeliveryQueue.Type to send
		private DeliveryQueue.Type taskType;
		private ExponentialBackoffCounter requestSendingBackoffCounter = new ExponentialBackoffCounter(5000, 3f, TimeUnit.MINUTES.toMillis(5));

		/**
		 * Scheduled on the executor when start().
		 * The step of EventDeliveryThread.run().
		 * 
		 * 1. Wait until queue is not empty and network is connected.
		 * 2. Call DeliveryQueue.consume(), send http post request.
		 * 3. Reschedule itself on the executor.
		 * 
		 */
		public void run() {
            // Once stop() has shut the executor down, a pending run exits instead of rescheduling
            // itself.
            if (executor.isShutdown()) {
                return;
            }

			while (isEmptyQueues() || !isNetworkAvailable()) {
				Log.d(TAG, ">>>>>>>> start wait [" + deliveryQueues[DeliveryQueue.Type.EVENT.getValue()].size() + "] <<<<<<<<");
				
				try {
                    // The task list is cleared before waiting. getTask rebuilds it from queue
                    // contents after wake-up.
                    clearTask();
					await();
				} catch (InterruptedException e) {
					// return without loop when stop() is called.
					return;
				}
			}
			
			taskType = getTask(true);

			Log.d(TAG, ">>>>>>>> wake up " + taskType + " in " + String.valueOf(taskQueue) +" <<<<<<<< ");
			
			// A task can name a type whose queue was already drained, so this is checked before
			// consuming.
			if (deliveryQueues[taskType.getValue()].isEmpty()) {
				Log.d(TAG, ">>>>>>>> emtpy " + taskType + " in " + String.valueOf(taskQueue) + " <<<<<<<< ");
                scheduleTask(this, 500);
				return;
			}
			
			try {
				// send up to 100 entries of the current type.
				deliveryQueues[taskType.getValue()].consume(this, 100);
			} catch (InterruptedException e) {
				// schedule task later if failed to send
				addFirstTask(taskType);
                scheduleTask(this, requestSendingBackoffCounter.nextBackoff());
				return;
			}
			
			// After a success the next failure starts from the initial backoff again.
			requestSendingBackoffCounter.reset();
			
			// This is set only after a successful send, and shouldSendRequest measures its
			// interval from it.
			lastRequestTime = System.currentTimeMillis();
			scheduleTask(this, 1000);
		}

		/**
		 * It was called by a EventDeliveryThread.
		 */
		public void consume(List<Entry> entries) throws Exception {
    		final JSONArray events = Entry.toJSONArray(entries);
    		if (events.length() == 0) {
    			// Returning normally here lets DeliveryQueue.consume delete these entries, so
    			// entries that serialize to nothing are discarded.
    			return;
    		}
    		
			// taskType is set by run() on this same thread before the queue calls back into
			// consume.
			final String content = makeRequestContent(taskType, events);
			Log.d(TAG, "send event request: " + content);
			sendRequest(getHeaderFields(taskType), content);
        }
	}

	/**
	 * Called from stop() to write all queues to their tables.
	 * This class is implementation of AsyncTask.
	 */
	class FlushTask extends AsyncTask<Void, Void, Void> {
		@Override
        protected Void doInBackground(Void... unused) {
			Log.d(TAG, "FlushTask : doInBackground");
			for (DeliveryQueue queue : deliveryQueues) {
				queue.flush();
			}
			
            return null;
        }
    }

    private DeliveryQueue.Type getTask(boolean removeFirst) {
        // 1. 이벤트가 없으면 특정 우선순위에 따라서 이벤트를 적학된 자료구조에 입력
        // a. 이벤트 우선 순위 (event, trace, x) -> FIFO

        // lock 영역 설정
        synchronized (taskQueue) {
            if (taskQueue.isEmpty()) {
                // Priority follows Type declaration order: EVENT, then TRACE, then ANONYMOUS. Only
                // the first non-empty type is added.
                for (final DeliveryQueue.Type type : DeliveryQueue.Type.values()) {
                    if (!deliveryQueues[type.getValue()].isEmpty()) {
                        taskQueue.add(type);
                        break;
                    }
                }
            }

            Log.d(TAG, ">>>>>>> getTask : " + taskQueue.size());
            return removeFirst ? taskQueue.pollFirst() : taskQueue.peekFirst();
        }
    }

    private void addFirstTask(DeliveryQueue.Type type) {
        // lock 영역 설정
        synchronized (taskQueue) {
            // This prevents stacking the same type twice at the head when a send fails repeatedly.
            if (taskQueue.isEmpty() || taskQueue.getFirst() != type) {
                taskQueue.addFirst(type);
            }
        }
    }

    private void addTask(DeliveryQueue.Type type) {
        // lock 영역 설정
        synchronized (taskQueue) {
            if (taskQueue.isEmpty() || taskQueue.getLast() != type) {
                taskQueue.add(type);
            }
        }
    }

    private void clearTask() {
        synchronized (taskQueue) {
            taskQueue.clear();
        }
    }

    private void scheduleTask(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }

		// The field is read once so the null check and the shutdown check apply to the same
		// instance.
		final ScheduledExecutorService current = executor;
		if (current == null || current.isShutdown()) {
			Log.d(TAG, "scheduleTask : executor is shutdown.");
			return;
		}

        // A schedule call rejected by a concurrent shutdown is swallowed, and the delivery loop
        // simply stops.
        try {
			executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			// Should not get here
		}
    }

}
