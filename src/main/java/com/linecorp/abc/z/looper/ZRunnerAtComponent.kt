/*
 * Base runner tied to a host component; it finishes when the subclass's extra condition holds or
 * the host is recycled.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZComponent

abstract class ZRunnerAtComponent(hostComponent: ZComponent) : ZRunner {
    val hostComponent: ZComponent = hostComponent
    override fun isFinished(now: Long): Boolean = isFinishedMoreCondition(now) || hostComponent.isRecycled()
    open fun isFinishedMoreCondition(now: Long): Boolean = false
}
