/*
 * Runner that does nothing per loop step and calls run() from afterFinished. It counts as finished
 * once every waited entity reports readyToDraw, or once the host component is recycled.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity

abstract class ZRunnerWaitEntitiesAndRun(hostComponent: ZComponent, val waitEntities: Array<ZEntity>) : ZRunnerAtComponent(hostComponent) {
    override fun initLoop(now: Long) { }
    override fun process(now: Long) { }
    override fun afterFinished(now: Long) { run() }
    /**
     * An empty waitEntities array counts as ready, so the runner finishes at the first check.
     */
    override fun isFinishedMoreCondition(now: Long): Boolean {
        waitEntities.forEach {
            if (!it.readyToDraw()) {
                return false
            }
        }
        return true
    }
    abstract fun run()
}
