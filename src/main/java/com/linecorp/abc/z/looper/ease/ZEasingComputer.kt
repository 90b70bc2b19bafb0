/*
 * Defines the easing contract, where compute(offset, duration) turns elapsed time into progress,
 * along with a companion of factories. The factories build cubic Bezier curves backed by
 * PathInterpolatorCompat, an elastic spring-like curve and adapters from VEasing.
 */
package com.linecorp.abc.z.looper.ease

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

interface ZEasingComputer {
    companion object {
        /**
         * The getter is renamed for the JVM because the explicit getCubicBezierEase() below would
         * otherwise clash with the generated getter's signature.
         */
        @get:JvmName("cubicBezierEase") val cubicBezierEase = MakeCubicBezier(0.25f, 0.1f, 0.25f, 1.0f)
        val CubicBezierLinear = MakeCubicBezier(0.25f, 0.25f, 0.75f, 0.75f)
        val CubicBezierEaseIn = MakeCubicBezier(0.42f, 0.0f, 1.0f, 1.0f)
        val CubicBezierEaseOut = MakeCubicBezier(0.0f, 0.0f, 0.58f, 1.0f)
        val cubicBezierEaseInOut = MakeCubicBezier(0.42f, 0.0f, 0.58f, 1.0f)

        val springLikeEasingComputer = object : ZEasingComputer {
            override fun compute(offset: Double, duration: Double): Double {
                // Uses ZLibEase's fixed b and c, null for the fifth argument and 1.5 × duration
                // for the last, e.g. 600 when duration is 400.
                return CoreLibEase.easeOutElastic(offset, ZLibEase.b, ZLibEase.c, duration, null, 1.5 * duration)
            }
        }

        fun getCubicBezierEase() = cubicBezierEase
        /**
         * The extension compiles to the same JVM signature as toComputer(easing: VEasing), so it
         * needs a distinct JvmName.
         */
        @JvmName("toComputerOf") fun VEasing.toComputer() = toComputer(this)

        fun toComputer(easing: VEasing) : ZEasingComputer {
            return object : ZEasingComputer {
                override fun compute(offset: Double, duration: Double) = easing.compute(offset, duration)
            }
        }

        fun MakeCubicBezier(p1x: Double, p1y: Double, p2x: Double, p2y: Double) : ZEasingComputer {
            // This Double overload narrows to Float because PathInterpolatorCompat takes float
            // control points.
            return MakeCubicBezier(p1x.toFloat(), p1y.toFloat(), p2x.toFloat(), p2y.toFloat())
        }
        fun MakeCubicBezier(p1x: Float, p1y: Float, p2x: Float, p2y: Float) : ZEasingComputer {
            return object : ZEasingComputer {
                /**
                 * Created once per computer and reused on every compute call.
                 */
                val interpolator: Interpolator = PathInterpolatorCompat.create(p1x, p1y, p2x, p2y)
                /**
                 * Normalizes offset to a fraction of duration before interpolating, e.g. offset
                 * 150 of duration 300 gives 0.5. A zero duration divides to infinity or NaN.
                 */
                override fun compute(offset: Double, duration: Double) = interpolator.getInterpolation((offset / duration).toFloat()).toDouble()
            }
        }
    }
    fun compute(offset: Double, duration: Double) : Double
}
