/*
 * Pairs a value with the sync-clock time of its last change, so callers can compare
 * lastChangedTime to detect updates.
 */
package com.linecorp.abc.vvid_view.vvid.vi

import com.linecorp.abc.z.ZSyncTime

interface VIChangeable {
    val lastChangedTime: Long

    class Data<T>(initData:T) :VIChangeable {
        /**
         * The time starts at construction and is refreshed by each change call.
         */
        private var time = ZSyncTime.currentTimeMillis()
        private var data = initData
        override val lastChangedTime: Long
            get() = time
        fun change(v: T) {
            data = v
            time = ZSyncTime.currentTimeMillis()
        }
        fun value():T{
            return data
        }
    }

}
