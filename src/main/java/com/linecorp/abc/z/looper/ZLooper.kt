/*
 * Drives runners from the main thread's Handler, which calls proc about every 10 ms until pause()
 * is called. Each tick first drops finished runners and calls afterFinished on each, then moves
 * queued runners into the pool, then calls process on every pooled runner. As a result, a runner
 * that is added is first processed on the tick after it was added.
 */
package com.linecorp.abc.z.looper

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.linecorp.abc.z.ZSyncTime

class ZLooper {
    private val loopPool = ArrayList<ZRunner>()
    /**
     * Runners are queued here so that an add during a tick doesn't change loopPool while proc
     * iterates it.
     */
    private val willAddLoops = ArrayList<ZRunner>()
    val handler = Handler(Looper.getMainLooper(), object: Handler.Callback{
        override fun handleMessage(msg: Message): Boolean {
            handlerProc()
            return false
        }
    })
    private var isRunning = true

    init {
        handler.sendEmptyMessage(0)
    }

    fun add(runner: ZRunner) {
        runner.initLoop(ZSyncTime.currentTimeMillis())
        willAddLoops.add(runner)
    }

    fun proc(now: Long) {
        // Iterating in reverse keeps removeAt from shifting indices that have not been visited
        // yet.
        for (i in loopPool.size-1 downTo 0) {
            if (loopPool[i].isFinished(now)) {
                loopPool[i].afterFinished(now)
                loopPool.removeAt(i)
            }
        }

        while (willAddLoops.size > 0) {
            loopPool.add(willAddLoops.removeAt(0))
        }

        for (runner in loopPool) {
            runner.process(now)
        }
    }

    fun handlerProc() {
        proc(ZSyncTime.currentTimeMillis())
        if (this.isRunning) {
            handler.sendEmptyMessageDelayed(0, 10)
        }
    }

    fun pause() { isRunning = false }
    fun resume() { if (!isRunning) {
        isRunning = true
        // Pending messages are cleared first so only one self-rescheduling message chain exists.
        handler.removeMessages(0)
        handler.sendEmptyMessage(0)
    } }
}
