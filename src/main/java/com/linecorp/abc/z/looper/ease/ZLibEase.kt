/*
 * Exposes the CoreLibEase curves as two-argument functions of offset and duration. Every wrapper
 * forwards offset and duration unchanged, and in between it passes the fixed values b = 0.0 and c
 * = 1.0. The elastic and back families also take extra tuning arguments, and these wrappers always
 * pass null for them. Callers therefore pick a curve by name and supply only time values, with no
 * per-call start or change values.
 */
package com.linecorp.abc.z.looper.ease

/**
 * Holds only companion members, so callers use ZLibEase.easeX(...) without an instance.
 */
class ZLibEase {
    companion object {
        /**
         * Fixed argument that follows offset in every CoreLibEase call here; ZEasingComputer's
         * spring-like computer also reads it.
         */
        val b = 0.0
        /**
         * Fixed argument that follows b in every call, and is shared with the spring-like computer
         * in the same way.
         */
        val c = 1.0
        /**
         * Maps to CoreLibEase.easeNone; it is the only wrapper whose name differs from the
         * function it calls.
         */
        fun easeLinear(offset: Double, duration: Double): Double = CoreLibEase.easeNone(offset, b, c, duration)
        fun easeInQuad(offset: Double, duration: Double): Double = CoreLibEase.easeInQuad(offset, b, c, duration)
        fun easeOutQuad(offset: Double, duration: Double): Double = CoreLibEase.easeOutQuad(offset, b, c, duration)
        fun easeInOutQuad(offset: Double, duration: Double): Double = CoreLibEase.easeInOutQuad(offset, b, c, duration)
        /**
         * The OutIn variant of each family forwards exactly like its In, Out and InOut siblings.
         */
        fun easeOutInQuad(offset: Double, duration: Double): Double = CoreLibEase.easeOutInQuad(offset, b, c, duration)
        fun easeInCubic(offset: Double, duration: Double): Double = CoreLibEase.easeInCubic(offset, b, c, duration)
        fun easeOutCubic(offset: Double, duration: Double): Double = CoreLibEase.easeOutCubic(offset, b, c, duration)
        fun easeInOutCubic(offset: Double, duration: Double): Double = CoreLibEase.easeInOutCubic(offset, b, c, duration)
        fun easeOutInCubic(offset: Double, duration: Double): Double = CoreLibEase.easeOutInCubic(offset, b, c, duration)
        fun easeInQuart(offset: Double, duration: Double): Double = CoreLibEase.easeInQuart(offset, b, c, duration)
        fun easeOutQuart(offset: Double, duration: Double): Double = CoreLibEase.easeOutQuart(offset, b, c, duration)
        fun easeInOutQuart(offset: Double, duration: Double): Double = CoreLibEase.easeInOutQuart(offset, b, c, duration)
        fun easeOutInQuart(offset: Double, duration: Double): Double = CoreLibEase.easeOutInQuart(offset, b, c, duration)
        fun easeInQuint(offset: Double, duration: Double): Double = CoreLibEase.easeInQuint(offset, b, c, duration)
        fun easeOutQuint(offset: Double, duration: Double): Double = CoreLibEase.easeOutQuint(offset, b, c, duration)
        fun easeInOutQuint(offset: Double, duration: Double): Double = CoreLibEase.easeInOutQuint(offset, b, c, duration)
        fun easeOutInQuint(offset: Double, duration: Double): Double = CoreLibEase.easeOutInQuint(offset, b, c, duration)
        fun easeInSine(offset: Double, duration: Double): Double = CoreLibEase.easeInSine(offset, b, c, duration)
        fun easeOutSine(offset: Double, duration: Double): Double = CoreLibEase.easeOutSine(offset, b, c, duration)
        fun easeInOutSine(offset: Double, duration: Double): Double = CoreLibEase.easeInOutSine(offset, b, c, duration)
        fun easeOutInSine(offset: Double, duration: Double): Double = CoreLibEase.easeOutInSine(offset, b, c, duration)
        fun easeInCirc(offset: Double, duration: Double): Double = CoreLibEase.easeInCirc(offset, b, c, duration)
        fun easeOutCirc(offset: Double, duration: Double): Double = CoreLibEase.easeOutCirc(offset, b, c, duration)
        fun easeInOutCirc(offset: Double, duration: Double): Double = CoreLibEase.easeInOutCirc(offset, b, c, duration)
        fun easeOutInCirc(offset: Double, duration: Double): Double = CoreLibEase.easeOutInCirc(offset, b, c, duration)
        fun easeInExpo(offset: Double, duration: Double): Double = CoreLibEase.easeInExpo(offset, b, c, duration)
        fun easeOutExpo(offset: Double, duration: Double): Double = CoreLibEase.easeOutExpo(offset, b, c, duration)
        fun easeInOutExpo(offset: Double, duration: Double): Double = CoreLibEase.easeInOutExpo(offset, b, c, duration)
        fun easeOutInExpo(offset: Double, duration: Double): Double = CoreLibEase.easeOutInExpo(offset, b, c, duration)
        /**
         * Both extra elastic parameters are passed as null, whereas the spring-like computer in
         * ZEasingComputer supplies 1.5 × duration as the last one.
         */
        fun easeInElastic(offset: Double, duration: Double): Double = CoreLibEase.easeInElastic(offset, b, c, duration, null, null)
        fun easeOutElastic(offset: Double, duration: Double): Double = CoreLibEase.easeOutElastic(offset, b, c, duration, null, null)
        fun easeInOutElastic(offset: Double, duration: Double): Double = CoreLibEase.easeInOutElastic(offset, b, c, duration, null, null)
        fun easeOutInElastic(offset: Double, duration: Double): Double = CoreLibEase.easeOutInElastic(offset, b, c, duration, null, null)
        /**
         * Back curves take one extra parameter, which is always passed as null here.
         */
        fun easeInBack(offset: Double, duration: Double): Double = CoreLibEase.easeInBack(offset, b, c, duration, null)
        fun easeOutBack(offset: Double, duration: Double): Double = CoreLibEase.easeOutBack(offset, b, c, duration, null)
        fun easeInOutBack(offset: Double, duration: Double): Double = CoreLibEase.easeInOutBack(offset, b, c, duration, null)
        fun easeOutInBack(offset: Double, duration: Double): Double = CoreLibEase.easeOutInBack(offset, b, c, duration, null)
        /**
         * Bounce wrappers, like quad through expo, forward only offset, b, c and duration.
         */
        fun easeInBounce(offset: Double, duration: Double): Double = CoreLibEase.easeInBounce(offset, b, c, duration)
        fun easeOutBounce(offset: Double, duration: Double): Double = CoreLibEase.easeOutBounce(offset, b, c, duration)
        fun easeInOutBounce(offset: Double, duration: Double): Double = CoreLibEase.easeInOutBounce(offset, b, c, duration)
        fun easeOutInBounce(offset: Double, duration: Double): Double = CoreLibEase.easeOutInBounce(offset, b, c, duration)
    }
}
