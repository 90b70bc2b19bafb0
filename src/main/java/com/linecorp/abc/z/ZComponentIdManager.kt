/*
 * Hands out component IDs above a reserved range for special IDs.
 */
package com.linecorp.abc.z

import java.security.InvalidParameterException

class ZComponentIdManager {
    companion object {
        private const val SPECIAL_ID_MAX_VALUE = 10000
    }

    enum class SpecialIDs(val id: Long) {
        Navigation(1),
        LayerMain(10)
        ;

        init {
            if (id > SPECIAL_ID_MAX_VALUE) throw InvalidParameterException()
        }
    }

    var id = SPECIAL_ID_MAX_VALUE + 1L

    fun makeRandomId(): Long {
        synchronized(this) {
            // Sequential under a lock, so concurrent callers get distinct values; the first call
            // returns 10002.
            ++id
            return id
        }
    }
}
