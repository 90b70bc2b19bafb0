/*
 * Makes a single list item whose content depends on data delivered through a Waiter callback. The
 * Waiter sends its request at construction and records a timestamp when the callback supplies
 * data. Until then, canMake stays true while the companion maker's makeOnce returns null.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.z.ZCompOven
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZSyncTime

abstract class VListItemMakerWaitAndOnce<T>(private val waiter: Waiter<T>, slideDyUnit: Float = VListItemMaker.defaultSlideDyUnit): VListItemMaker(
    slideDyUnit
) {
    /**
     * Keeps allowing make calls while data is pending, then only while the index is below 1.
     */
    override fun canMake() = !waiter.isReady() || index < 1

    override fun makeIt(index: Int): ZComponent? {
        return makeOnce()
    }
    abstract fun makeOnce(): ZComponent?

    class Waiter<T>(private val request: ((T)->Unit) -> Unit) : ZCompOven.Changeable {
        private var time = 0L
        var data: T? = null
            private set
        init {
            refresh()
        }
        override fun getLastChangedTime(): Long = time
        fun isReady() = time != 0L
        fun refresh() {
            request{
                time = ZSyncTime.currentTimeMillis()
                data = it
            }
        }
    }
    companion object {
        fun <T> OnceMaker(waiter: Waiter<T>, make: (Waiter<T>)-> ZComponent): VListItemMaker = object : VListItemMakerWaitAndOnce<T>(waiter) {
            override fun makeOnce(): ZComponent? {
                if (waiter.isReady()) return make(waiter)
                else return null
            }
        }
    }
}
