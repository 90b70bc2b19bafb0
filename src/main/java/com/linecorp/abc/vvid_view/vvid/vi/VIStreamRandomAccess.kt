/*
 * Adds a read position and lookup by index to a stream.
 */
package com.linecorp.abc.vvid_view.vvid.vi

interface VIStreamRandomAccess<T>  :VIStream<T> {
    fun cursor() :Int
    fun pick(index: Int) : T?
}
