/*
 * Holds a mutable value and hands out observers that each keep their own snapshot of it.
 */
package com.linecorp.abc.z

class ZChangable<T>(initValue:T) {
    private var value = initValue

    fun value() :T {
        return value
    }

    fun change(v:T) {
        value = v
    }

    fun getObserver() : Observer<T> {
        return Observer(this)
    }

    class Observer<T>(private val changable:ZChangable<T>) {
        private var v = changable.value
        /**
         * Compares with ==, so setting an equal value reports nothing; a true result updates the
         * snapshot, so each change is reported once per observer.
         */
        fun isChanged() : Boolean{
            if(v == changable.value) {
                return false
            }
            v = changable.value
            return true
        }
    }
}
