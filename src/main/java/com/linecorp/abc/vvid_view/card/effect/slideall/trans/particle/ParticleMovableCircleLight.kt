/*
 * Moves an entity from (cx, cy) toward a random point along an ease-out-sine curve over duration.
 * The alpha is re-randomised on every drawn frame, so the light flickers. The start is set a
 * random 0 to 1000 ms after the first frame where the entity is ready, and nothing is drawn before
 * then. isCompleted turns true once endTime has passed.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.particle.ZParticle

class ParticleMovableCircleLight(
    val vHost: ZHost,
    val entity: ZEntity,
    val cx: Float,
    val cy: Float,
    size: Float,
    val duration: Long = ZFunc.MAKE_RANDOM_INT(2000, 3500).toLong()
) : ZParticle() {
    private val mOval = RectF(0f, 0f, entity.width(), entity.height())
    private var mOvalAlpha = 0f
    private var endTime = 0L
    private var startTime = 0L
    private var easing: VEasing
    private var rate = 0f
    private val dx: Float
    private val dy: Float
    private val scale: Float

    init {
        mOval.offsetTo(cx - mOval.width() / 2, cy - mOval.height() / 2)
        easing = VEasing.EaseOutSine
        // target point: a random distance below the center, rotated by a random angle around it
        val dstPt = floatArrayOf(cx, (5.0f + 10 * Math.random()).toFloat() * size + cy).let {
            Matrix().let { r ->
                r.setRotate((360f * Math.random()).toFloat(), cx, cy)
                r.mapPoints(it)
                it
            }
        }
        // Stored as an offset so that the position becomes cx + dx·rate as rate goes from 0 to 1.
        dx = dstPt[0] - cx
        dy = dstPt[1] - cy
        scale = size / mOval.width()
    }

    /**
     * New alpha in [0, 0.9) on every frame, with no easing between values.
     */
    private fun alphaReset() = (0f + Math.random() * 0.9f).toFloat()

    /**
     * Stays false until the first ready draw sets endTime.
     */
    override fun isCompleted(now: Long): Boolean = endTime > 0 && endTime < now

    override fun draw(
        canvas: Canvas,
        now: Long,
        alphaRate: Float
    ) {
        if (entity.readyToDraw()) {
            if (startTime == 0L) {
                startTime = ZSyncTime.currentTimeMillis() + ZFunc.MAKE_RANDOM_INT(0, 1000)
                endTime = startTime + duration
            }

            if (now > startTime) {
                rate = easing.compute((now - startTime).toDouble(), duration.toDouble()).toFloat()
                // Clamped so that frames after the end hold the particle at the target.
                if (rate >= 1f) rate = 1f
                // With rate 0.5 and dy 40, the centre sits 20 below cy.
                mOval.offsetTo(cx + dx * rate - mOval.width() / 2, cy + dy * rate - mOval.height() / 2)
                mOvalAlpha = alphaReset()

                canvas.save()
                canvas.translate(mOval.left, mOval.top)
                canvas.scale(scale, scale, mOval.width() / 2f, mOval.height() / 2f)
                entity.draw(canvas, now, 1, mOvalAlpha * alphaRate, 0.0f, 0.0f)
                canvas.restore()
            }
        }
    }

    override fun touch(now: Long) {
    }
}
