/*
 * A zero-duration motion whose frame step asks the host to detach the given component from its
 * parent and recycle it.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing

class ZMotionCompRecycle(host: ZHost, private val comp: ZComponent, after: ZMotion? = null) : ZMotion(host, 0, VEasing.EaseNone, after) {
    override fun atTimeRate(now: Long, timeRate: Float) {
        host.removeFromParentAndRecycle(comp)
    }

}
