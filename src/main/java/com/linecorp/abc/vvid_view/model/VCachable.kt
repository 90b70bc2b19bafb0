package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.z.ZSyncTime

/**
 * A object witch can be cached.
 */
class VCachable<T : VMRaw>(_raw: T) {
    /**
     * Taken from the first raw only; update never changes it.
     */
    val id = _raw.id

    /**
     * raw data of the object.
     * if it is changed, you should ensure updating the [_lastUpdatedTime]
     */
    var raw: T = _raw
        private set

    /**
     * Update the object if the given object is not equal to the current object
     */
    fun update(newRaw: T) {
        // Uses equals, so an equal value keeps the old timestamp.
        if (raw != newRaw) {
            raw = newRaw
            _lastUpdatedTime = ZSyncTime.currentTimeMillis()
        }
    }

    /**
     * The updated time of [raw].
     */
    val lastUpdatedTime: Long
        get() = _lastUpdatedTime

    /**
     * Stays 0 until the first real change, even though raw is set at construction.
     */
    private var _lastUpdatedTime: Long = 0
}
