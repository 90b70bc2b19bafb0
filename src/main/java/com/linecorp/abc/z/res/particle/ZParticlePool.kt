/*
 * Holds particles and registers a host runner that, on each loop step, removes completed particles
 * and touches the rest, while rendering draws them all.
 */
package com.linecorp.abc.z.res.particle

import android.graphics.Canvas
import com.linecorp.abc.z.ZComponentParent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZRunner

class ZParticlePool(host: ZHost, liveHost: ZComponentParent) {
    private val pool = ArrayList<ZParticle>()

    init {
        host.addRunner(object : ZRunner {
            override fun initLoop(now: Long) {
            }

            override fun process(now: Long) {
                // Walking backward keeps the remaining indices valid while removing; each removed
                // particle gets recycle(now).
                var i = pool.size - 1
                while (i >= 0) {
                    val child = pool[i]
                    if (child.isCompleted(now)) {
                        pool.removeAt(i).recycle(now)
                    }
                    --i
                }
                // Only particles that survived removal are touched this step.
                for (particle in pool) {
                    particle.touch(now)
                }
            }

            override fun isFinished(now: Long): Boolean {
                // The runner stops once liveHost is no longer alive, and after that nothing is
                // removed or touched.
                return !liveHost.isAlive()
            }

            override fun afterFinished(now: Long) {
            }
        })
    }

    fun add(p: ZParticle) {
        pool.add(p)
    }

    fun size(): Int {
        return pool.size
    }

    fun rendering(canvas: Canvas, now: Long, alphaRate: Float) {
        for (particle in pool) {
            particle.draw(canvas, now, alphaRate)
        }
    }
}
