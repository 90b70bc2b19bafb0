/*
 * Moves one particle from its start point to its end point. Over the particle's own duration, an
 * eased 0-to-1 rate sets its position, scale and fade, and the particle counts as completed once
 * the rate reaches 1.
 */
package com.linecorp.abc.vvid_view.anim.tier1

import android.graphics.Canvas
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

/** Particle that travels from (fromX, fromY) to (toX, toY), growing and fading out on the way.
 *
 */
internal class THParticle(
                    host: ZHost,
                    private val entity: ZEntity,
                    private val fromX: Float,
                    private val fromY: Float,
                    private val toX: Float,
                    private val toY: Float,
                    private val duration: Long): ZParticle() {
    /**
     * Extra scale reached at the end. For example, at rate 0.5 with 1.2 here, the scale is 1 + 0.5
     * × 1.2 = 1.6.
     */
    private val moreScale: Float = ZFunc.MAKE_RANDOM_FLOAT(0.1f, 2f)

    private val mRate = ZUnit(0f).also { it.motionTo(host, 1f, duration, ZEasingComputer.cubicBezierEaseInOut) }
    override fun isCompleted(now: Long): Boolean {
        return mRate.value() >= 1f
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        canvas.save()
        val rate = mRate.value()

        val xx = fromX + (toX - fromX) * rate
        val yy = fromY + (toY - fromY) * rate
        val scale = 1f + rate * moreScale

        // The translation puts the unscaled entity's center on the point, and the scale below
        // pivots on that shifted corner.
        canvas.translate(xx - entity.width()/2f, yy - entity.height()/2f)
        canvas.scale(scale, scale, 0f, 0f)
        // Alpha falls linearly with the rate, reaching zero exactly when isCompleted turns true.
        entity.draw(canvas, now, 1L, alphaRate * (1f-rate), 0f, 0f)
        canvas.restore()
    }

    override fun touch(now: Long) {

    }
}
