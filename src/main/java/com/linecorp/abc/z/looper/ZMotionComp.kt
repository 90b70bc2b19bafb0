/*
 * Animates one float value from a start to a target over a duration, for any getter and setter
 * pair. The companion factories choose the getter, target and setter, mostly from a ZComponent
 * property type. They build instances through the private constructors, and the VEasing form
 * converts to a ZEasingComputer first. When the loop starts, initLoop samples the start and target
 * once; after that, each atTimeRate call writes a linearly blended value through the setter and
 * notifies the host. The base ZMotion takes the duration, the easing computer and the optional
 * after motion.
 */
package com.linecorp.abc.z.looper

import com.linecorp.abc.z.ZCompEntityFlipper
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZComputer
import com.linecorp.abc.z.spec.ZGetter
import com.linecorp.abc.z.spec.ZSetter
import com.linecorp.abc.z.spec.ZUnit

/**
 * valueSetter is public, unlike the two getters, so callers can reach the write target of a built
 * motion.
 */
class ZMotionComp private constructor(
    host: ZHost,
    duration: Long,
    easingComputer: ZEasingComputer,
    private val fromValueGetter: ZGetter,
    private val toValueGetter: ZGetter,
    val valueSetter: ZSetter,
    after: ZMotion? = null
) : ZMotion(host, duration, easingComputer, after) {
    /**
     * These three are filled only by initLoop; until it runs they stay 0, so an atTimeRate call
     * would write 0.
     */
    private var FromValue: Float = 0.0f
    private var ToValue: Float = 0.0f
    private var DeltaValue: Float = 0.0f

    /**
     * Converts the VEasing with ZEasingComputer.toComputer and delegates, so each factory can
     * accept either easing form.
     */
    private constructor(
        host: ZHost,
        duration: Long,
        easing: VEasing,
        fromValueGetter: ZGetter,
        toValueGetter: ZGetter,
        valueSetter: ZSetter,
        after: ZMotion? = null
    ) : this(host, duration, ZEasingComputer.toComputer(easing), fromValueGetter, toValueGetter, valueSetter, after)

    /**
     * Samples both getters here rather than at construction, so start and target are whatever the
     * getters return when the loop begins, not when the motion was built.
     */
    override fun initLoop(now: Long) {
        super.initLoop(now)
        FromValue = fromValueGetter.get()
        ToValue = toValueGetter.get()
        // Computed after both reads; a target below the start gives a negative delta, and equal
        // values give 0, so every frame writes the same value.
        DeltaValue = ToValue - FromValue
    }


    override fun atTimeRate(now: Long, timeRate: Float) {
        // Linear blend of the sampled values: from 10 to 30 gives delta 20, and timeRate 0.25
        // writes 15; timeRate 0 writes FromValue and 1 writes FromValue plus DeltaValue, and any
        // easing shape comes only from the timeRate passed in.
        val value = FromValue + DeltaValue * timeRate
        valueSetter.set(value)
        // Notifies the host after every write; the tag string is passed as is.
        host.applyUIChanged("VMotionComp_motioning")

    }

    companion object {
        /**
         * Core component factory: the start getter and the setter come from the same comp and
         * valueType, so they always refer to one property.
         */
        private fun MoveValueTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            comp: ZComponent,
            valueType: ZComponent.SingleValuePropertyType,
            toValueGetter: ZGetter,
            after: ZMotion? = null
        ): ZMotionComp {
            return ZMotionComp(
                host,
                duration,
                easingComputer,
                comp.getGetter(valueType),
                toValueGetter,
                comp.makeSetter(valueType),
                after
            )
        }

        /**
         * VEasing overload that only converts the easing and forwards to the ZEasingComputer form.
         */
        private fun MoveValueTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            valueType: ZComponent.SingleValuePropertyType,
            toValueGetter: ZGetter,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, ZEasingComputer.toComputer(easing), comp, valueType,  toValueGetter, after)
        }

        /**
         * Target is a fixed ZUnit.Constant; the start is read from the component's X getter in
         * initLoop.
         */
        fun MoveXTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easing, comp, ZComponent.SingleValuePropertyType.X, ZUnit.Constant(toValue), after)
        }

        fun MoveXTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easingComputer, comp, ZComponent.SingleValuePropertyType.X, ZUnit.Constant(toValue), after)
        }

        fun MoveYTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easingComputer, comp, ZComponent.SingleValuePropertyType.Y, ZUnit.Constant(toValue), after)
        }

        fun MoveYTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easing, comp, ZComponent.SingleValuePropertyType.Y, ZUnit.Constant(toValue), after)
        }

        fun MoveAlphaRateTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easing, comp, ZComponent.SingleValuePropertyType.Alpha, ZUnit.Constant(toValue), after)
        }

        fun MoveAlphaRateTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            comp: ZComponent,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return MoveValueTo(host, duration, easingComputer, comp, ZComponent.SingleValuePropertyType.Alpha, ZUnit.Constant(toValue), after)
        }


        /**
         * Relative alpha change; the target getter is built from the alpha getter and
         * deltaAlphaRate rather than from a constant.
         */
        fun OffsetDeltaAlphaRate(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            deltaAlphaRate: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return OffsetDelta(host, duration, easing, comp, ZComponent.SingleValuePropertyType.Alpha, deltaAlphaRate, after)
        }

        /**
         * The offset factories, OffsetDX and OffsetDY included, exist only in VEasing form.
         */
        fun OffsetDX(host: ZHost, duration: Long, easing: VEasing, comp: ZComponent, dx: Float, after: ZMotion? = null): ZMotionComp {
            return OffsetDelta(host, duration, easing, comp, ZComponent.SingleValuePropertyType.X, dx, after)
        }

        fun OffsetDY(host: ZHost, duration: Long, easing: VEasing, comp: ZComponent, dy: Float, after: ZMotion? = null): ZMotionComp {
            return OffsetDelta(host, duration, easing, comp, ZComponent.SingleValuePropertyType.Y, dy, after)
        }

        /**
         * Calls getGetter twice: once for the start and once inside ZComputer.Plus with delta for
         * the target; like the start, the target is evaluated only when initLoop calls get on it.
         */
        private fun OffsetDelta(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZComponent,
            valueType: ZComponent.SingleValuePropertyType,
            delta: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return ZMotionComp(
                host,
                duration,
                easing,
                comp.getGetter(valueType),
                ZComputer.Plus(comp.getGetter(valueType), delta),
                comp.makeSetter(valueType),
                after
            )
        }

        /**
         * Animates a ZCompEntityFlipper's flip rate to a constant, using its own getter and setter
         * instead of a property type.
         */
        fun FlipTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            comp: ZCompEntityFlipper,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return ZMotionComp(
                host,
                duration,
                easing,
                comp.getFlipRateGetter(),
                ZUnit.Constant(toValue),
                comp.makeFlipRateSetter(),
                after
            )
        }

        /**
         * General form for any getter and setter pair; the target is a getter, so it is read at
         * loop start just like the start value.
         */
        fun  ValueTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            valueGetter: ZGetter,
            valueSetter: ZSetter,
            toValueGetter: ZGetter,
            after: ZMotion? = null
        ): ZMotionComp {
            return ZMotionComp(
                host,
                duration,
                easingComputer,
                valueGetter,
                toValueGetter,
                valueSetter,
                after
            )
        }

        /**
         * Constant-target variant that wraps toValue in ZUnit.Constant and forwards.
         */
        fun  ValueTo(
            host: ZHost,
            duration: Long,
            easingComputer: ZEasingComputer,
            valueGetter: ZGetter,
            valueSetter: ZSetter,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return ValueTo(
                host,
                duration,
                easingComputer,
                valueGetter,
                valueSetter,
                ZUnit.Constant(toValue),
                after
            )
        }

        /**
         * VEasing counterpart; it calls the VEasing constructor directly rather than going through
         * a ZEasingComputer overload.
         */
        fun  ValueTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            valueGetter: ZGetter,
            valueSetter: ZSetter,
            toValueGetter: ZGetter,
            after: ZMotion? = null
        ): ZMotionComp {
            return ZMotionComp(
                host,
                duration,
                easing,
                valueGetter,
                toValueGetter,
                valueSetter,
                after
            )
        }

        fun  ValueTo(
            host: ZHost,
            duration: Long,
            easing: VEasing,
            valueGetter: ZGetter,
            valueSetter: ZSetter,
            toValue: Float,
            after: ZMotion? = null
        ): ZMotionComp {
            return ValueTo(
                host,
                duration,
                easing,
                valueGetter,
                valueSetter,
                ZUnit.Constant(toValue),
                after
            )
        }
    }

}
