/*
 * Waits out delay with no easing and writes nothing per frame, then runs block, if given, after
 * the base afterFinished.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing

class ZMotionWaitAndRun(host: ZHost, delay: Long, after: ZMotion? = null, val block: (()->Unit)? = null) : ZMotion(host, delay, VEasing.EaseNone, after) {

    override fun afterFinished(now: Long) {
        super.afterFinished(now)
        block?.invoke()
    }

    override fun atTimeRate(now: Long, timeRate: Float) {
    }
}
