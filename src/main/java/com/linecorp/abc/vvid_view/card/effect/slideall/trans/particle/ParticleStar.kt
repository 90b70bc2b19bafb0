/*
 * Builds a star that drifts in a straight line, fading in to a random peak alpha and fading out
 * after its end time, with a shared ParticlaDrawableStar doing the drawing. After startTime, each
 * touch moves the star, steps the fade and picks new random scale and alpha targets. draw eases
 * the current values halfway toward those targets and then applies the fixed allScale and the
 * fade. touch must therefore be called every frame for motion; draw alone only settles toward the
 * last targets.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle

import android.graphics.Canvas
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.particle.ZParticle

class ParticleStar(
    host: ZHost,
    val dr: ParticlaDrawableStar,
    fromX: Float,
    fromY: Float,
    delay: Long,
    duration: Long,
    deltaX: Float,
    deltaY: Float
) : ZParticle() {
    /**
     * Timing starts at construction plus delay, not at the first draw.
     */
    private val startTime = ZSyncTime.currentTimeMillis() + delay
    private val endTime = startTime + duration
    private var mX = fromX
    private var mY = fromY
    /**
     * Each touch moves 1/50 of the delta, e.g. a deltaX of 100 gives 2 per touch.
     */
    private var dx = deltaX / 50f
    private var dy = deltaY / 50f
    private var allAlpha = 0f
    private var lineScale = 1f
    private var lineAlpha = 1f
    private var lineScaleTo = 1f
    private var lineAlphaTo = 1f
    private var circleScale = 1f
    private var circleAlpha = 1f
    private var circleScaleTo = 1f
    private var circleAlphaTo = 1f
    /**
     * Peak alpha is in [0.5, 0.8). Fading in at 0.01 per touch takes up to about 80 touches.
     */
    private val maxAllAlpha = (0.5f + Math.random() * 0.3f).toFloat()
    private val allScale = (1.0f + 2 * Math.random()).toFloat()
    private var smoothing = 2f

    /**
     * Needs both the end time to have passed and the fade-out to have reached zero.
     */
    override fun isCompleted(now: Long): Boolean = endTime < now && allAlpha <= 0f
    override fun touch(now: Long) {
        if (now > startTime) {
            mX += dx
            mY += dy

            if (endTime < now) {
                allAlpha -= 0.01f
                if (allAlpha < 0f) allAlpha = 0f
            } else {
                allAlpha += 0.01f
                if (allAlpha > maxAllAlpha) allAlpha = maxAllAlpha
            }

            lineScaleTo = (0.1f + Math.random() * 0.9f).toFloat()
            lineAlphaTo = (0.7f + Math.random() * 0.3f).toFloat()
            // The circle scale is 50 to 100% of the line scale, and the circle alpha is half the
            // line alpha.
            circleScaleTo = lineScaleTo * (0.5f + Math.random() * 0.5f).toFloat()
            circleAlphaTo = lineAlphaTo * 0.5f
        }
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        // Dividing by 2 closes half the gap on each draw, e.g. a scale of 1 with target 0.4
        // becomes 0.7, then 0.55.
        lineScale += (lineScaleTo - lineScale) / smoothing
        val tLineScale = lineScale
        lineAlpha += (lineAlphaTo - lineAlpha) / smoothing
        val tLineAlpha = lineAlpha
        circleScale += (circleScaleTo - circleScale) / smoothing
        val tcircleScale = circleScale
        circleAlpha += (circleAlphaTo - circleAlpha) / smoothing
        val tCircleAlpha = circleAlpha
        dr.draw(canvas, now, mX, mY, tLineScale * allScale, tLineAlpha * allAlpha, tcircleScale * allScale, tCircleAlpha * allAlpha)
    }
}
