/*
 * Keeps a change timestamp that callers compare against a time they saved earlier to see whether
 * anything changed since.
 */
package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.z.ZCompOven
import com.linecorp.abc.z.ZSyncTime

class VMonitor: ZCompOven.Changeable {

    private var _lastChangedTime: Long = 0
    override fun getLastChangedTime(): Long =
        _lastChangedTime

    fun changed() {
        // Adding 1 keeps the value strictly increasing even within one clock tick: clock 100 with
        // last value 100 gives 101.
        _lastChangedTime = maxOf(ZSyncTime.currentTimeMillis(), _lastChangedTime + 1)
    }

    fun isChanged(time: Long): Boolean = time < _lastChangedTime
}
