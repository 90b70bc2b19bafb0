package com.linecorp.abc.vvid_view.vvid.vi

/**
 * Every pulled item stays buffered, so each flow gets its own cursor and replays from index 0.
 */
class VIStreamFlow<T>(private val srcStream : VIStream<T>) {

    private var list = ArrayList<T?>()

    // A buffered item is returned directly; otherwise one item is pulled from the source
    // into the buffer and null is returned for this call.
    private fun getT(index: Int): T? {
        if (index < list.size) {
            return list[index]
        }

        if (!srcStream.isClosed()) {
            val nextT = srcStream.getNext()
            if (nextT != null)
                list.add(nextT)
        }
        return null
    }

    fun flow() : VIStream<T> {
        return flowRandomAccess()
    }

    fun flowRandomAccess() : VIStreamRandomAccess<T> {
        return object :VIStreamRandomAccess<T> {
            private var cursor = 0

            override fun cursor(): Int {
                return cursor
            }

            /**
             * Reading beyond the buffer returns null and may pull one item from the source as a
             * side effect.
             */
            override fun pick(index: Int): T? {
                return getT(index)
            }

            override fun isClosed(): Boolean {
                // The flow counts as closed once the source is closed and the cursor has passed
                // every buffered item.
                return srcStream.isClosed() && cursor >= list.size
            }

            /**
             * The cursor advances only on a non-null item, so a null return means "try again
             * later".
             */
            override fun getNext(): T? {
                val item = getT(cursor)
                if(item != null)
                    cursor++
                return item
            }

        }
    }


}
