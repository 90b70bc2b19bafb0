/*
 * Draws a filled circle and a larger blurred circle centred on one point, then opens a growing
 * hole through both while they fade. The constructor queues a chained motion on the host. After
 * the delay, the scale unit eases from 0.5 to 1, then the clip unit eases from 0 to 1, then a
 * one-second wait sets the completion flag. The clip unit's callback rebuilds clipPath from its
 * value, and draw reads both units on each frame, so touch has nothing to do.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

class ParticleDonut(
    private val resPool: GachaAnimResource,
    val maxSize: Float,
    private val delay: Long,
    private val centerX: Float,
    private val centerY: Float
) : ZParticle() {
    private var _isComplete = false

    private val entityOutBlur: ZEntity
    private val entityOutBlurWidth: Float
    private val entityOutBlurHeight: Float

    private val startTime: Double

    private val maxScale: Float
    private var currentScale: Float

    private val outRect: RectF

    private var currentAlphaRate = 1f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mScale = ZUnit(0.5f)

    private val clipPath = Path()
    private val mClipRate = ZUnit(0.0f) { makeClipPath(it.value()) }

    init {
        entityOutBlur = resPool.blurCircleEntity
        entityOutBlurWidth = entityOutBlur.width()
        entityOutBlurHeight = entityOutBlur.height()

        startTime = ZSyncTime.currentTimeMillis().toDouble() + delay

        // This scale makes the blur entity maxSize wide. For example, an entity 50 wide with
        // maxSize 200 gives 4.
        maxScale = maxSize / entityOutBlurWidth
        currentScale = maxScale

        val outW = maxSize
        val outH = maxSize

        outRect = RectF(0f, 0f, outW, outH)

        paint.color = GachaAnimation.particleDefaultColor

        // After the delay, scale up while the clip hole opens, then mark complete after a short wait
        val host = resPool.host
        host.addMotion(ZMotionWaitAndRun(host, delay, mScale.motion(
            host, 1f, 300.toLong(), ZEasingComputer.toComputer(VEasing.EaseOutBack),
            mClipRate.motion(
                host, 1f, 300.toLong(), ZEasingComputer.toComputer(VEasing.EaseOutCubic),
                ZMotionWaitAndRun(host, 1000L) { _isComplete = true }
            )
        )))
    }

    override fun touch(now: Long) {
    }

    override fun isCompleted(now: Long): Boolean {
        return _isComplete
    }

    /**
     * Builds the clip from two shapes: the whole host rectangle wound clockwise, and an oval wound
     * counterclockwise. Under the path's default winding fill, the oval becomes a hole. The oval
     * is v times the donut size and centred on the particle, so v = 0.5 with maxSize 200 leaves a
     * 100 by 100 hole.
     */
    private fun makeClipPath(v: Float) {
        clipPath.reset()
        val f = RectF(0f, 0f, outRect.width() * v, outRect.height() * v)
        f.offsetTo(centerX - f.width() / 2f, centerY - f.height() / 2f)
        clipPath.addRect(
            0f,
            0f,
            resPool.host.width(),
            resPool.host.height(),
            Path.Direction.CW
        )
        clipPath.addOval(f, Path.Direction.CCW)
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (now > startTime) {

            // Alpha falls as the hole opens and reaches 0 when the clip rate is 1, so the shapes
            // are gone by the time the hole is full size.
            val barrierAlphaRate = 1f - mClipRate.value()

            val scale = mScale.value()

            canvas.save()

            // At rate 0 the hole has no size, so clipping would leave the whole host rectangle and
            // change nothing.
            if (mClipRate.value() > 0f) {
                canvas.clipPath(clipPath)
            }

            // The clip is set before this scale, so the hole stays in unscaled coordinates while
            // the shapes grow about the centre.
            canvas.scale(scale, scale, centerX, centerY)

            drawOutBlur(canvas, now, alphaRate * barrierAlphaRate)
            drawDonut(canvas, now, alphaRate * barrierAlphaRate)

            canvas.restore()
        }
    }

    private fun drawOutBlur(canvas: Canvas, now: Long, alphaRate: Float) {
        canvas.save()
        canvas.translate(centerX, centerY)
        // Uses twice maxScale, so the blur spans twice maxSize and reaches past the donut's edge.
        // The last translate puts the entity's own centre on the particle centre.
        canvas.scale(currentScale * 2f, currentScale * 2f, 0f, 0f)
        canvas.translate(-entityOutBlurWidth / 2f, -entityOutBlurHeight / 2f)
        entityOutBlur.draw(canvas, now, 0, alphaRate * currentAlphaRate, 0f, 0f)
        canvas.restore()
    }

    private fun drawDonut(canvas: Canvas, now: Long, alphaRate: Float) {
        canvas.save()
        canvas.translate(centerX - outRect.width() / 2f, centerY - outRect.height() / 2f)
        // The oval is maxSize wide, drawn in the default particle colour after being shifted so
        // that its centre lands on the particle centre.
        canvas.drawOval(outRect, paint)
        canvas.restore()
    }
}
