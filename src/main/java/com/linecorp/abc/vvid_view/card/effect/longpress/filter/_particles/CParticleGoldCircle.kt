/*
 * A particle that moves a shape and its aura from one point to another along an easing curve,
 * starting delay ms after construction, while pulsing in size. All animation state advances in
 * draw, not in touch, so the pulse speed follows the draw rate.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.Paint

import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import kotlin.math.abs

class CParticleGoldCircle(private val res: CircleRes,
                     private val maxSize: Float,
                     private val fromX: Float,
                     private val fromY: Float,
                     toX: Float,
                     toY: Float,
                     private val delay: Long,
                     _duration: Long,
                     _enlargeScaleDuration: Double,
                     private val easing: ZEasingComputer

) : ZParticle() {
    private val duration = _duration.toDouble()
    private val startTime = ZSyncTime.currentTimeMillis().toDouble() + delay
    private val endTime = startTime + duration
    private val deltaX = toX - fromX
    private val deltaY = toY - fromY

    /**
     * The scale range comes from the shape width, e.g. maxSize 30 on a 60-wide shape gives 0.5
     * down to 0.375.
     */
    private val maxScale = maxSize / res.Shape.width()
    private val minScale = maxScale * 0.75f
    private var mToScale = maxScale
    private var mScale = minScale
    private val paint = Paint()

    override fun isCompleted(now: Long) = now > endTime

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (now > startTime) drawRate(easing.compute(now - startTime, duration).toFloat(), canvas, now, alphaRate) else Unit

    }

    private fun drawRate(rate: Float, canvas: Canvas, now: Long, alphaRate: Float) {

        // Each draw closes a third of the gap to the target (0.375 toward 0.5 adds about 0.042).
        // Within 0.01 of the target, a new random target in the range is picked.
        mScale += (mToScale - mScale) / 3.0f
        if (abs(mToScale - mScale) < 0.01f) {
            mToScale = ZFunc.MAKE_RANDOM_FLOAT(minScale, maxScale)
        }

        // Alpha dims with scale, between 0.75 and 1 of the frame alpha.
        val alphaScaleRate = mScale / maxScale

        val x = fromX + deltaX * rate
        val y = fromY + deltaY * rate

        // The aura is drawn first, at three times the scale, so the shape draws on top of it.
        drawShape(canvas, now, alphaRate * alphaScaleRate, x, y, mScale * 3.0f, res.Aura)
        drawShape(canvas, now, alphaRate * alphaScaleRate, x, y, mScale, res.Shape)
    }

    private fun drawShape(canvas: Canvas, now: Long, alphaRate: Float, cx: Float, cy: Float, scale: Float, entity: ZEntityImage) {
        val size = scale * res.Shape.width()
        canvas.save()
        canvas.translate(cx - size / 2.0f, cy - size / 2.0f)
        canvas.scale(scale, scale, 0.0f, 0.0f)
        entity.draw(canvas, now, 0L, alphaRate, 0.0f, 0.0f)
        canvas.restore()
    }

    override fun touch(now: Long) {
    }

    class CircleRes(val Shape: ZEntityImage, val Aura: ZEntityImage)
}
