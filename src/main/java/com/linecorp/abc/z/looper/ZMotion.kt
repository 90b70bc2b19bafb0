/*
 * Base for time-based animations run by the looper. initLoop fixes the start and end times from
 * the duration. Each process call maps elapsed time through the easing computer to a rate and
 * passes it to atTimeRate. It then fires every trigger whose condition holds by adding the
 * trigger's motion to the host. The looper sees the motion as finished on the tick after time
 * reaches its end, and at that point the after motion, if set, is handed to the host, which allows
 * motions to be chained or started partway through another.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer

abstract class ZMotion : ZRunner {

    var rate = 0f

    var mDuration: Double
    var mStartTime = 0.0
    var mEndTime = 0.0
    val easingComputer: ZEasingComputer
    val host: ZHost

    constructor(host: ZHost, duration: Long, easing: VEasing, after: ZMotion?) {
        this.host = host
        mDuration = duration.toDouble()
        this.easingComputer = ZEasingComputer.toComputer(easing)
        this.after = after
    }
    constructor(host: ZHost, duration: Long, easingComputer: ZEasingComputer, after: ZMotion?) {
        this.host = host
        this.after = after
        mDuration = duration.toDouble()
        this.easingComputer = easingComputer
    }
    constructor(host: ZHost, duration: Long, easing: VEasing): this(host, duration, easing, null)

    private var after: ZMotion?

    fun setAfter(a: ZMotion?) {
        after = a
    }

    val triggerPool = ArrayList<TimeTrigger>()
    fun addTrigger(trigger: TimeTrigger): ZMotion {
        triggerPool.add(trigger)
        return this
    }
    fun addTriggerMotion(rate: Float, motion: ZMotion): ZMotion {
        triggerPool.add(TimeTrigger(motion) {
            // Fires once the eased rate reaches the given value, e.g. 0.5f starts the motion on
            // the first tick at or past half.
            _, itState -> itState >= rate })
        return this
    }
    class TimeTrigger(val timingLoop: ZMotion, val condition: (itLoopTime: Long, itLoopState: Float) -> Boolean)

    override fun initLoop(nowRunnerTime: Long) {
        mStartTime = nowRunnerTime.toDouble()
        mEndTime = mStartTime + mDuration
    }

    /**
     * Set only by process; the looper reads it through isFinished.
     */
    var __isFinished = false
    override fun isFinished(nowRunnerTime: Long): Boolean {
        return __isFinished
    }

    override fun process(nowRunnerTime: Long) {
        val itNow = nowRunnerTime.toDouble()
        // Past the end the rate is pinned to 1f, so a late final tick still shows the end state.
        if (itNow > mEndTime) {
            rate = 1f
        } else {
            rate = easingComputer.compute(itNow - mStartTime, mDuration).toFloat()
        }
        atTimeRate(nowRunnerTime, rate)

        // Reverse order keeps removeAt from disturbing unvisited indices; each trigger is removed
        // as it fires, so it fires at most once.
        for (i in triggerPool.size-1 downTo 0) {
            if (triggerPool[i].condition(nowRunnerTime, rate)) {
                val timeTrigger = triggerPool.removeAt(i)
                host.addMotion(timeTrigger.timingLoop)
            }
        }

        // This only flags completion; removal and afterFinished happen on the looper's next proc.
        if (itNow >= mEndTime) {
            __isFinished = true
        }
    }

    override fun afterFinished(nowRunnerTime: Long) {
        if (after != null) {
            host.addMotion(after!!)
        }
    }

    abstract fun atTimeRate(nowRunnerTime: Long, rate: Float)

    class MotionChainingBuilder {
        val list = ArrayList<ZMotion>()

        fun add(m: ZMotion): MotionChainingBuilder {
            list.add(m)
            return this
        }

        fun build(): ZMotion {
            // Links each motion to the next: for [a, b, c] it sets a.after = b and b.after = c,
            // then returns a. With one motion the loop is empty.
            for (i in 0..(list.size-1) - 1) {
                val m = list[i]
                m.after = list[i+1]
            }
            return list[0]
        }
    }

    class TriggeredMotionBuilder(val vlt: ZMotion) {

        val triggerPool = arrayListOf<TimeTrigger>()

        fun addTrigger(trigger: ZMotion, condition: (itLoopTime: Long, itLoopState: Float)->Boolean): TriggeredMotionBuilder {
            triggerPool.add(TimeTrigger(trigger, condition))
            return this
        }

        fun addTrigger(trigger: ZMotion, atTimeRate: Float): TriggeredMotionBuilder {
            triggerPool.add(TimeTrigger(trigger) {
                _, itLoopState -> itLoopState >= atTimeRate })
            return this
        }

        fun build(): ZMotion {
            // Triggers reach vlt only when build is called; any added after that stay in this
            // builder.
            for (trigger in triggerPool) {
                vlt.addTrigger(trigger)
            }
            return vlt
        }
    }
}
