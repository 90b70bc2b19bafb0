/*
 * Turns an elapsed time into an eased value, one curve family at a time (Quad through Bounce),
 * each offered as In, Out, InOut and OutIn. Every method is a pure function of its arguments with
 * no shared state, so calls can come in any order. Most OutIn variants go through outIn, which
 * plays the Out curve over the first half of the duration and the In curve over the second.
 * Elastic and Back write that split out themselves because they take extra parameters, and Bounce
 * In and InOut are built from easeOutBounce.
 */
package com.linecorp.abc.z.looper.ease

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Robert Penner's easing equations. Each takes the elapsed time t, the start value b, the change
 * c and the duration d, and returns the eased value. A null amplitude, period or overshoot takes
 * the usual default.
 */
object CoreLibEase {
    /**
     * Each half runs its curve at double speed over half the change: for t < d/2, t*2 spans 0..d,
     * so out goes from b to b + c/2. The second half moves t back by d and starts at b + c/2, so
     * at t = d/2 the halves meet.
     */
    private fun outIn(t: Double, b: Double, c: Double, d: Double,
                      out: (Double, Double, Double, Double) -> Double,
                      inn: (Double, Double, Double, Double) -> Double): Double =
        if (t < d / 2) out(t * 2, b, c / 2, d) else inn(t * 2 - d, b + c / 2, c / 2, d)

    fun easeNone(t: Double, b: Double, c: Double, d: Double) = c * t / d + b

    fun easeInQuad(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return c * x * x + b }
    fun easeOutQuad(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return -c * x * (x - 2) + b }
    /**
     * x runs 0..2 over the duration; below 1 it is the quadratic in to b + c/2, and after x -= 1
     * the second branch goes from b + c/2 at x = 0 to b + c at x = 1.
     */
    fun easeInOutQuad(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / (d / 2)
        if (x < 1) return c / 2 * x * x + b
        x -= 1
        return -c / 2 * (x * (x - 2) - 1) + b
    }
    fun easeOutInQuad(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutQuad, ::easeInQuad)

    fun easeInCubic(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return c * x * x * x + b }
    /**
     * x runs -1..0, so x³ + 1 rises from 0 to 1; Quart and Quint use the same shift, and Quart
     * negates because an even power stays positive.
     */
    fun easeOutCubic(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d - 1; return c * (x * x * x + 1) + b }
    fun easeInOutCubic(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / (d / 2)
        if (x < 1) return c / 2 * x * x * x + b
        x -= 2
        return c / 2 * (x * x * x + 2) + b
    }
    fun easeOutInCubic(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutCubic, ::easeInCubic)

    fun easeInQuart(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return c * x * x * x * x + b }
    fun easeOutQuart(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d - 1; return -c * (x * x * x * x - 1) + b }
    fun easeInOutQuart(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / (d / 2)
        if (x < 1) return c / 2 * x * x * x * x + b
        x -= 2
        return -c / 2 * (x * x * x * x - 2) + b
    }
    fun easeOutInQuart(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutQuart, ::easeInQuart)

    fun easeInQuint(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return c * x * x * x * x * x + b }
    fun easeOutQuint(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d - 1; return c * (x * x * x * x * x + 1) + b }
    fun easeInOutQuint(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / (d / 2)
        if (x < 1) return c / 2 * x * x * x * x * x + b
        x -= 2
        return c / 2 * (x * x * x * x * x + 2) + b
    }
    fun easeOutInQuint(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutQuint, ::easeInQuint)

    fun easeInSine(t: Double, b: Double, c: Double, d: Double) = -c * cos(t / d * (PI / 2)) + c + b
    fun easeOutSine(t: Double, b: Double, c: Double, d: Double) = c * sin(t / d * (PI / 2)) + b
    fun easeInOutSine(t: Double, b: Double, c: Double, d: Double) = -c / 2 * (cos(PI * t / d) - 1) + b
    fun easeOutInSine(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutSine, ::easeInSine)

    /**
     * The quarter-circle form needs x in 0..1; a t outside 0..d makes 1 - x*x negative, and sqrt
     * then returns NaN.
     */
    fun easeInCirc(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d; return -c * (sqrt(1 - x * x) - 1) + b }
    fun easeOutCirc(t: Double, b: Double, c: Double, d: Double): Double { val x = t / d - 1; return c * sqrt(1 - x * x) + b }
    fun easeInOutCirc(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / (d / 2)
        if (x < 1) return -c / 2 * (sqrt(1 - x * x) - 1) + b
        x -= 2
        return c / 2 * (sqrt(1 - x * x) + 1) + b
    }
    fun easeOutInCirc(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutCirc, ::easeInCirc)

    /**
     * The ends are special-cased because the formula leaves a gap there: at t = 0 it gives
     * c*2^-10, which is c/1024 rather than 0, and easeOutExpo at t = d falls short of c by the
     * same amount.
     */
    fun easeInExpo(t: Double, b: Double, c: Double, d: Double) =
        if (t == 0.0) b else c * 2.0.pow(10 * (t / d - 1)) + b
    fun easeOutExpo(t: Double, b: Double, c: Double, d: Double) =
        if (t == d) b + c else c * (-(2.0.pow(-10 * t / d)) + 1) + b
    fun easeInOutExpo(t: Double, b: Double, c: Double, d: Double): Double {
        if (t == 0.0) return b
        if (t == d) return b + c
        val x = t / (d / 2)
        if (x < 1) return c / 2 * 2.0.pow(10 * (x - 1)) + b
        return c / 2 * (-(2.0.pow(-10 * (x - 1))) + 2) + b
    }
    fun easeOutInExpo(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutExpo, ::easeInExpo)

    /**
     * Exact ends are returned at t = 0 and t = d, and the period defaults to 0.3*d. A null
     * amplitude becomes 0, which is below abs(c) for any non-zero c, so amp takes c and the phase
     * shift s is a quarter period. A larger amplitude gets its phase from asin(c/amp). After x -=
     * 1, 2^(10x) grows from 1/1024 to 1.
     */
    fun easeInElastic(t: Double, b: Double, c: Double, d: Double, a: Double?, p: Double?): Double {
        if (t == 0.0) return b
        var x = t / d
        if (x == 1.0) return b + c
        val period = p ?: (d * 0.3)
        var amp = a ?: 0.0
        val s: Double
        if (amp < abs(c)) { amp = c; s = period / 4 } else s = period / (2 * PI) * asin(c / amp)
        x -= 1
        return -(amp * 2.0.pow(10 * x) * sin((x * d - s) * (2 * PI) / period)) + b
    }
    fun easeOutElastic(t: Double, b: Double, c: Double, d: Double, a: Double?, p: Double?): Double {
        if (t == 0.0) return b
        val x = t / d
        if (x == 1.0) return b + c
        val period = p ?: (d * 0.3)
        var amp = a ?: 0.0
        val s: Double
        if (amp < abs(c)) { amp = c; s = period / 4 } else s = period / (2 * PI) * asin(c / amp)
        return amp * 2.0.pow(-10 * x) * sin((x * d - s) * (2 * PI) / period) + c + b
    }
    /**
     * x runs 0..2 and the default period is 0.45*d. After x -= 1, a negative x gives the
     * in-elastic half scaled by 0.5, and the rest gives the out-elastic half scaled by 0.5 and
     * lifted by c.
     */
    fun easeInOutElastic(t: Double, b: Double, c: Double, d: Double, a: Double?, p: Double?): Double {
        if (t == 0.0) return b
        var x = t / (d / 2)
        if (x == 2.0) return b + c
        val period = p ?: (d * (0.3 * 1.5))
        var amp = a ?: 0.0
        val s: Double
        if (amp < abs(c)) { amp = c; s = period / 4 } else s = period / (2 * PI) * asin(c / amp)
        x -= 1
        if (x < 0) return -0.5 * (amp * 2.0.pow(10 * x) * sin((x * d - s) * (2 * PI) / period)) + b
        return amp * 2.0.pow(-10 * x) * sin((x * d - s) * (2 * PI) / period) * 0.5 + c + b
    }
    fun easeOutInElastic(t: Double, b: Double, c: Double, d: Double, a: Double?, p: Double?): Double =
        if (t < d / 2) easeOutElastic(t * 2, b, c / 2, d, a, p) else easeInElastic(t * 2 - d, b + c / 2, c / 2, d, a, p)

    /**
     * The overshoot defaults to 1.70158. x*x*((o + 1)*x - o) stays negative until x = o/(o + 1),
     * about 0.63 by default, so the value first dips below b.
     */
    fun easeInBack(t: Double, b: Double, c: Double, d: Double, s: Double?): Double {
        val o = s ?: 1.70158
        val x = t / d
        return c * x * x * ((o + 1) * x - o) + b
    }
    fun easeOutBack(t: Double, b: Double, c: Double, d: Double, s: Double?): Double {
        val o = s ?: 1.70158
        val x = t / d - 1
        return c * (x * x * ((o + 1) * x + o) + 1) + b
    }
    fun easeInOutBack(t: Double, b: Double, c: Double, d: Double, s: Double?): Double {
        val o = (s ?: 1.70158) * 1.525
        var x = t / (d / 2)
        if (x < 1) return c / 2 * (x * x * ((o + 1) * x - o)) + b
        x -= 2
        return c / 2 * (x * x * ((o + 1) * x + o) + 2) + b
    }
    fun easeOutInBack(t: Double, b: Double, c: Double, d: Double, s: Double?): Double =
        if (t < d / 2) easeOutBack(t * 2, b, c / 2, d, s) else easeInBack(t * 2 - d, b + c / 2, c / 2, d, s)

    /**
     * There are four parabolas, split at 1/2.75, 2/2.75 and 2.5/2.75. 7.5625 is 2.75², so the
     * first one reaches 1 at x = 1/2.75. Each later one is centred in its segment, bottoms out at
     * 0.75, 0.9375 or 0.984375, and reaches 1 at its edges. For example, 7.5625*(0.5/2.75)² =
     * 0.25, and 0.25 + 0.75 = 1.
     */
    fun easeOutBounce(t: Double, b: Double, c: Double, d: Double): Double {
        var x = t / d
        return when {
            x < 1 / 2.75 -> c * (7.5625 * x * x) + b
            x < 2 / 2.75 -> { x -= 1.5 / 2.75; c * (7.5625 * x * x + 0.75) + b }
            x < 2.5 / 2.75 -> { x -= 2.25 / 2.75; c * (7.5625 * x * x + 0.9375) + b }
            else -> { x -= 2.625 / 2.75; c * (7.5625 * x * x + 0.984375) + b }
        }
    }
    /**
     * Reverses easeOutBounce in time and value: t = 0 evaluates it at d, giving c, so the result
     * is b; t = d evaluates it at 0, so the result is b + c.
     */
    fun easeInBounce(t: Double, b: Double, c: Double, d: Double) = c - easeOutBounce(d - t, 0.0, c, d) + b
    fun easeInOutBounce(t: Double, b: Double, c: Double, d: Double) =
        if (t < d / 2) easeInBounce(t * 2, 0.0, c, d) * 0.5 + b
        else easeOutBounce(t * 2 - d, 0.0, c, d) * 0.5 + c * 0.5 + b
    fun easeOutInBounce(t: Double, b: Double, c: Double, d: Double) = outIn(t, b, c, d, ::easeOutBounce, ::easeInBounce)
}
