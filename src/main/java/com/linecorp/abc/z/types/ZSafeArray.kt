/*
 * Queues actions on a private list and runs them when the looper fires the registered
 * ZDiscreteRunner, so the list is only touched inside that runner.
 */
package com.linecorp.abc.z.types

import com.linecorp.abc.z.looper.ZDiscreteRunner
import com.linecorp.abc.z.looper.ZLooper

class ZSafeArray<T>(looper: ZLooper) {
    private val array = ArrayList<T>()
    private val actions = ArrayList<(ArrayList<T>) -> Unit>()
    val loop: ZDiscreteRunner

    init {
        loop = ZDiscreteRunner { proc(it) }
        looper.add(loop)
    }

    internal fun action(action: (ArrayList<T>) -> Unit) {
        actions.add(action)
        loop.request()
    }

    private fun proc(now: Long) {
        val count = actions.size
        for(i in 0 until count) {
            actions.removeAt(0).invoke(array)
        }
    }
}
