/*
 * Base for host-bound components that defers work through the host's motion loop and drops it once
 * the component is destroyed.
 */
package com.linecorp.abc.z

import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ease.VEasing

abstract class ZComponentDestroyable(@get:JvmName("host") val host: ZHost) {
    /**
     * The property getter's JVM name is host, so this explicit getHost has no clashing signature.
     */
    fun getHost() = host

    abstract fun isDestroyed(): Boolean

    fun waitAndRunWhileAlive(action: () -> Unit) {
        waitAndRunWhileAlive(0, action)
    }

    fun waitAndRunWhileAlive(delay: Long,
                             action: () -> Unit) {

        host.addMotion(object : ZMotion(host, delay, VEasing.EaseNone, null) {
            override fun atTimeRate(now: Long, timeRate: Float) {

            }

            override fun afterFinished(now: Long) {
                super.afterFinished(now)
                if (!isDestroyed()) {
                    action()
                }
            }
        })
    }

    fun checkAndRun(check: () -> Boolean, action: () -> Unit) {
        if (check()) {
            action()
        } else {
            // Re-checks after each zero-delay motion finishes; if the component is destroyed
            // first, the chain ends without running the action.
            waitAndRunWhileAlive { checkAndRun(check, action) }
        }

    }
}
