// Stand-in for the tracking SDK's backoff counter (can't be had): initial, initial * multiplier, ...
// up to max milliseconds, back to initial on reset().
package com.linecorp.trackingservice.android.util;

public class ExponentialBackoffCounter {
	private final long initial;
	private final float multiplier;
	private final long max;
	private long next;

	public ExponentialBackoffCounter(long initial, float multiplier, long max) {
		this.initial = initial;
		this.multiplier = multiplier;
		this.max = max;
		this.next = initial;
	}

	public synchronized long nextBackoff() {
		final long current = next;
		next = Math.min(max, (long) (next * multiplier));
		return current;
	}

	public synchronized void reset() {
		next = initial;
	}
}
