/*
 * Blocking FIFO queue of notification fragments that also keeps listeners; adding an element does
 * not call them, so callers must call notify themselves.
 */
package com.linecorp.abc.vvid_server.queue

import com.linecorp.abc.vvid_server.fragment.NotificationFragment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

class NotificationDataQueue: LinkedBlockingQueue<NotificationFragment>() {

    interface OnStateChangedListener {
        fun onAdded(data: NotificationFragment)
    }

    /**
     * The copy-on-write list lets notify walk a snapshot while listeners are added or removed from
     * other threads.
     */
    private val mListeners = CopyOnWriteArrayList<OnStateChangedListener>()

    fun addListener(listener: OnStateChangedListener) {
        // Re-adding a registered listener moves it to the end, so each appears once.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
        mListeners.add(listener)
    }

    // Tells every registered listener that the element was added
    fun notify(element: NotificationFragment) {
        val iter = mListeners.iterator()
        while (iter.hasNext()) {
            val listener = iter.next()
            listener?.onAdded(element)
        }
    }

    override val size: Int
        get() = super.size

    override operator fun contains(element: NotificationFragment): Boolean {
        return super.contains(element)
    }

    override fun remove(element: NotificationFragment): Boolean {
        return super.remove(element)
    }

}
