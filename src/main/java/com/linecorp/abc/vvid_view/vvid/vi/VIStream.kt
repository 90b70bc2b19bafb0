/*
 * Defines a pull stream whose getNext returns null when no item is ready, and Converter maps
 * source items lazily through a queue.
 */
package com.linecorp.abc.vvid_view.vvid.vi

interface VIStream<T> {
    fun isClosed() : Boolean
    fun getNext() : T?

    class Converter<T, V>(private val stream: VIStream<T>, private val convert: (T?) -> V?) : VIStream<V> {
        private val queue = ArrayList<T?>()
        override fun isClosed(): Boolean {
            return stream.isClosed() && queue.size == 0
        }
        override fun getNext(): V? {
            val nextT = stream.getNext()
            if(nextT != null)
                queue.add(nextT)

            if(queue.size > 0) {
                val item = queue[0]
                if (item != null) {
                    val converted = convert(item)
                    // A null conversion leaves the item at the head of the queue, so it is retried
                    // on the next call while newer items queue behind it.
                    return if(converted == null) {
                        null
                    } else {
                        queue.remove(item)
                        converted
                    }
                }
            }
            return null
        }
    }
}
