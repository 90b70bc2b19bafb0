/*
 * Runs several motions side by side: at the group's loop start it hands each child to the host,
 * and it counts as finished only once every child does. The builder collects children and sizes
 * the duration from the longest one.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing
import kotlin.math.ceil

class ZMotionGroup private constructor(host: ZHost, duration: Long, private val anims: Array<ZMotion>, after: ZMotion? = null): ZMotion(host, duration, VEasing.EaseNone, after) {
    override fun initLoop(now: Long) {
        super.initLoop(now)
        anims.forEach {
            host.addMotion(it)
        }
    }

    /**
     * The group's own duration plays no part here; an empty group finishes at once because all on
     * an empty array is true.
     */
    override fun isFinished(now: Long) = anims.all { it.isFinished(now) }


    override fun atTimeRate(now: Long, timeRate: Float) {

    }

    class VMotionGroupBuilder {
        val motions = ArrayList<ZMotion>()

        fun add(m: ZMotion): VMotionGroupBuilder {
            motions += m
            return this
        }

        /**
         * Wraps tail in a zero-delay ZMotionWaitAndRun passed as after.
         */
        fun build(host: ZHost, tail: () -> Unit): ZMotionGroup {
            val after = ZMotionWaitAndRun(host, 0, null, tail)
            return build(host, after)
        }

        fun build(host: ZHost, after: ZMotion? = null): ZMotionGroup {
            // Copies the list, so motions added to the builder later do not change this group.
            val motions = motions.toTypedArray()
            // Longest child duration, never below zero, rounded up
            var maxDuration = 0.0
            for (motion in motions) {
                if (motion.mDuration > maxDuration) {
                    maxDuration = motion.mDuration.toDouble()
                }
            }
            // Children of 300 and 500 give 500; an empty builder gives 0.
            val duration = ceil(maxDuration).toLong()

            return ZMotionGroup(host, duration, motions, after)
        }
    }
}
