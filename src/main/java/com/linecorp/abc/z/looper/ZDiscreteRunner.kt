/*
 * Runs its work callback on a looper tick only when request() has been called since the last run,
 * so several requests between two ticks produce one call.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZSyncTime

class ZDiscreteRunner: ZRunner {
    private var lastProcTime = 0L
    private var requestTime = 0L
    private val _isFinished: (nowRunnerTime: Long)->Boolean
    val work: (nowRunnerTime: Long)->Unit

    override fun afterFinished(nowRunnerTime: Long) = Unit
    override fun initLoop(nowRunnerTime: Long) = Unit
    override fun isFinished(nowLooperTime: Long) = _isFinished(nowLooperTime)
    override fun process(nowLooperTime: Long) {
        if (lastProcTime < requestTime){
            work(nowLooperTime)
            lastProcTime = nowLooperTime
        }
    }

    fun request() {
        // The +1 keeps a request made in the same millisecond as the last run from being lost:
        // after a run at 500, a request at 500 stores 501, and 500 < 501 lets the next tick run
        // work.
        requestTime = ZSyncTime.currentTimeMillis() + 1
    }

    /**
     * Without a host this runner never finishes; with one it finishes once isAlive() returns
     * false.
     */
    constructor(work: (nowLooperTime: Long)->Unit): this({false}, work)
    constructor(liveHost: ZComponent, work: (nowLooperTime: Long)->Unit): this({liveHost.isAlive().not()}, work)
    private constructor(_isFinished: (nowLooperTime: Long)->Boolean, work: (nowLooperTime: Long)->Unit) {
        this._isFinished = _isFinished
        this.work = work
    }
}
