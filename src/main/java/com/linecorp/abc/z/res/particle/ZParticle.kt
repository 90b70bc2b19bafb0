/*
 * The contract for particles that a pool touches and draws each frame and recycles once completed.
 */
package com.linecorp.abc.z.res.particle

import android.graphics.Canvas

abstract class ZParticle {
    abstract fun isCompleted(now: Long): Boolean

    abstract fun touch(now: Long)

    abstract fun draw(canvas: Canvas, now: Long, alphaRate: Float)

    open fun recycle(now: Long) {

    }
}
