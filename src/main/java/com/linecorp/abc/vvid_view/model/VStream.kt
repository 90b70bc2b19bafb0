/*
 * Abstract stream whose next and isClosed properties are exposed to VIStream users through the
 * adapter from toVIStream().
 */
package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.vvid_view.vvid.vi.VIStream

abstract class VStream<T> {
    fun toVIStream(): VIStream<T> {
        // The adapter reads the properties on each call, so it always reflects the stream's
        // current state.
        return object : VIStream<T> {
            override fun isClosed(): Boolean =
                this@VStream.isClosed
            override fun getNext(): T =
                this@VStream.next
        }
    }

    abstract val next: T
    abstract val isClosed: Boolean

}
