/*
 * A particle that draws an entity centred on a point, then fades and shrinks it to nothing over
 * duration ms, timed from construction.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.particle.ZParticle

class AParticleFadeOut(val duration: Long, val entity: ZEntity, centerX: Float, centerY: Float, val size: Float) : ZParticle() {
    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        canvas.save()
        canvas.translate(mRect.left, mRect.top)
        // Scaling is about the rect's centre in translated coordinates, so the entity shrinks in
        // place.
        canvas.scale(scale, scale, mRect.width() / 2.0f, mRect.height() / 2.0f)
        entity.draw(canvas, now, 1, alphaRate * alpha, 0.0f, 0.0f)
        canvas.restore()
    }

    private val Duration = duration.toDouble()
    private val StartTime = ZSyncTime.currentTimeMillis().toDouble()
    private val EndTime = StartTime + Duration
    private val mRect = RectF(0f, 0f, entity.width(), entity.height())
    private val atRect = RectF(0f, 0f, size, size)
    private var alpha = 1.0f

    init {
        mRect.offsetTo(centerX - mRect.width() / 2, centerY - mRect.height() / 2)
        atRect.offsetTo(centerX - size / 2, centerY - size / 2)
    }

    private val easing = VEasing.EaseInQuint
    private var scale = size / mRect.width()

    override fun isCompleted(now: Long) = now >= EndTime

    override fun touch(now: Long) {
        // EaseInQuint keeps alpha near 1 early and drops it fast near the end. Scale follows
        // alpha, e.g. size 40 on an 80-wide entity gives 0.5, then 0.25 at alpha 0.5.
        alpha = 1.0f - easing.compute(now - StartTime, Duration).toFloat()
        scale = size / mRect.width() * alpha
    }
}
