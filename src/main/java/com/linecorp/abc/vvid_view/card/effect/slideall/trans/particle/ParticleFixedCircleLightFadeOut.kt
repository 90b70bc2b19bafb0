/*
 * Draws one entity as a glow that drifts by (dx, dy) on each drawn frame and flickers its alpha
 * toward random targets, then fades out once duration has passed. Timing starts only on the first
 * frame where the entity is ready to draw. After the end time, the overall alpha drops each frame
 * until it reaches zero, which is what isCompleted reports. touch is empty, so all change comes
 * from draw calls.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.particle.ZParticle
import kotlin.math.abs

class ParticleFixedCircleLightFadeOut(
    val vHost: ZHost,
    val entity: ZEntity,
    val duration: Long,
    cx: Float,
    cy: Float,
    size: Float,
    val dx: Float,
    val dy: Float
) : ZParticle() {
    private val mOval = RectF(0f, 0f, entity.width(), entity.height())
    private var mOvalAlpha = 0f
    private var mOvalAlphaGo = alphaReset()
    private var mShowEndTime = 0L
    private var mAllAlpha = 1f
    /**
     * Maps the entity's own width to the requested size, e.g. an entity 100 wide with size 20
     * gives 0.2.
     */
    private val scale = size / mOval.width()

    init {
        // Centres the entity-sized oval on (cx, cy); draw then scales it about that centre.
        mOval.offsetTo(cx - mOval.width() / 2, cy - mOval.height() / 2)
    }

    /**
     * Random alpha target in [0.2, 0.9).
     */
    private fun alphaReset() = (0.2f + Math.random() * 0.7f).toFloat()

    override fun isCompleted(now: Long): Boolean = mAllAlpha == 0f

    override fun draw(
        canvas: Canvas,
        now: Long,
        alphaRate: Float
    ) {
        if (entity.readyToDraw()) {
            if (mShowEndTime == 0L) mShowEndTime = ZSyncTime.currentTimeMillis() + duration
            mOval.offset(dx, dy)
            // ease the alpha toward a random target, picking a new one once it is reached
            val diff = mOvalAlphaGo - mOvalAlpha
            mOvalAlpha += diff / 10f
            if (abs(diff) < 0.01f) {
                mOvalAlphaGo = alphaReset()
            }
            canvas.save()
            canvas.translate(mOval.left, mOval.top)
            canvas.scale(scale, scale, mOval.width() / 2f, mOval.height() / 2f)
            entity.draw(canvas, now, 1, mOvalAlpha * alphaRate * mAllAlpha, 0.0f, 0.0f)
            canvas.restore()

            // Dropping from 1 by 0.03 per frame reaches zero on about the 34th frame, and the
            // clamp stops it there.
            if (mShowEndTime > 0 && mShowEndTime < now) {
                mAllAlpha -= 0.03f
                if (mAllAlpha < 0f) mAllAlpha = 0f
            }
        }
    }

    override fun touch(now: Long) {
    }
}
