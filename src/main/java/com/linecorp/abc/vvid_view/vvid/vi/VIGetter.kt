/*
 * Holds a fixed value set at construction and returns it from get.
 */
package com.linecorp.abc.vvid_view.vvid.vi

interface VIGetter<T>{
    fun get(): T

    class Data<T>(initData:T) :VIGetter<T> {
        private val data = initData
        override fun get(): T {
            return data
        }
    }
}
