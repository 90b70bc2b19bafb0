/*
 * Animates one copy of an entity that flies from a start point to an end point after a delay,
 * spinning and shrinking while it fades. The constructor fixes the start and end times and every
 * start and target value. touch, called with the current time, interpolates position, scale, angle
 * and alpha. draw applies those values as a canvas transform around the current point. Nothing
 * changes or draws until startTime is reached.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.particle.ZParticle

class ParticlePang(private val entity: ZEntity,
                   wSize: Float,
                   private val delay: Long,
                   private val _duration: Long,
                   private val fromX: Float,
                   private val fromY: Float,
                   private val toX: Float,
                   private val toY: Float) : ZParticle() {

    private val entityWidth = entity.width()
    private val entityHeight = entity.height()

    private val duration = _duration.toDouble()

    /**
     * Delay is added to the shared sync clock, so motion begins that many ms after construction.
     */
    private val startTime = ZSyncTime.currentTimeMillis().toDouble() + delay

    private val endTime = startTime + duration

    private var currentX = fromX
    private var currentY = fromY
    /**
     * Scale that makes the entity wSize wide; wSize 40 on a 200-wide entity gives 0.2, shrinking
     * to 0.02.
     */
    private val fromScale = wSize / entity.width()
    private val toScale = fromScale * 0.1f
    private var currentScale = fromScale

    private val fromDegree = ZFunc.MAKE_RANDOM_FLOAT(0f, 360f) - 180f
    /**
     * Spins one to five full turns in a random direction from a random start between −180° and
     * 180°.
     */
    private val toDegree = (if (ZFunc.MAKE_RANDOM_BOOLEAN()) 1 else -1) * ZFunc.MAKE_RANDOM_FLOAT(1f, 5f) * 360f + fromDegree
    private var currentDegree = fromDegree

    private val easing = VEasing.EaseOutExpo
    private val easingScale = VEasing.EaseInExpo

    private var currentAlphaRate = 1f

    override fun isCompleted(now: Long): Boolean {
        return now >= endTime
    }

    override fun touch(now: Long) {
        if (now >= startTime) {
            // Position uses ease-out, so it moves fast early. Scale, rotation and alpha share the
            // ease-in rate, so they change mostly near the end.
            val rate = (easing.compute(now.toDouble() - startTime, duration)).toFloat()

            currentX = fromX + (toX - fromX) * rate
            currentY = fromY + (toY - fromY) * rate

            val rateScale = (easingScale.compute(now.toDouble() - startTime, duration)).toFloat()

            currentScale = fromScale + (toScale - fromScale) * rateScale

            currentDegree = fromDegree + (toDegree - fromDegree) * rateScale

            // Alpha falls as 1 − rateScale, reaching 0 when the scale easing completes.
            val alphaRate = -rateScale * 1f + 1f

            currentAlphaRate = alphaRate
        }
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (now > startTime) {
            canvas.save()

            // Scale and rotate about the current point, then translate by half the entity size so
            // an entity drawn at its local origin is centred on that point.
            canvas.scale(currentScale, currentScale, currentX, currentY)
            canvas.rotate(currentDegree, currentX, currentY)
            canvas.translate(currentX - (entityWidth / 2f), currentY - (entityHeight / 2f))

            entity.draw(canvas, now, 0L, alphaRate * currentAlphaRate, 0f, 0f)

            canvas.restore()
        }
    }
}
