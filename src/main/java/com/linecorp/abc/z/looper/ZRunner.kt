/*
 * Declares a time-stamped run lifecycle: start, per-step work, a finish test and a finish hook.
 */
package com.linecorp.abc.z.looper

interface ZRunner {
    abstract fun initLoop(now: Long)
    abstract fun process(now: Long)
    abstract fun isFinished(now: Long): Boolean
    abstract fun afterFinished(now: Long)
}
