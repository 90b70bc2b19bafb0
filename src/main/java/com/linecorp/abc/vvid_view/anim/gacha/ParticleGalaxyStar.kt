/*
 * Moves an entity in a straight line from one point to another while resizing it, over a fixed
 * duration that starts after a delay and follows the given easing. All work happens in draw. It
 * evaluates the eased progress for the current time and draws N copies spread between the previous
 * frame's progress and this one, which leaves a trail. The particle is complete once the time
 * passes endTime.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle

class ParticleGalaxyStar(
        private val entity: ZEntity,
        private val fromSize: Float,
        private val toSize: Float,
        private val fromX: Float,
        private val fromY: Float,
        toX: Float,
        toY: Float,
        private val delay: Long,
        _duration: Long,
        private val easing: ZEasingComputer
) : ZParticle() {

    private val duration: Double
    private val startTime: Double
    private val endTime: Double

    private val deltaX: Float
    private val deltaY: Float

    private val fromScale: Float
    private val deltaScale: Float

    private var rate: Float = 0f
    private var beforeRate: Float = 0f

    private val N = 3

    init {
        duration = _duration.toDouble()

        startTime = ZSyncTime.currentTimeMillis().toDouble() + delay
        endTime = startTime + duration

        deltaX = toX - fromX
        deltaY = toY - fromY

        // These scales make the drawn width fromSize at the start and toSize at the end. For
        // example, an entity 20 wide with sizes 10 and 40 gives 0.5 and 1.5.
        fromScale = fromSize / entity.width()
        deltaScale = (toSize / entity.width()) - fromScale
    }

    override fun touch(now: Long) {

    }

    override fun isCompleted(now: Long): Boolean {
        return (now > endTime)
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (now > startTime) {

            rate = easing.compute(now - startTime, duration).toFloat()

            (0 until N).forEach {
                // it runs from 0 to N-1, so moving from 0.3 to 0.6 places the copies at 0.3, 0.4
                // and 0.5.
                val r = beforeRate + (rate - beforeRate) * it / N
                drawRate(r, canvas, now, alphaRate)
            }
            beforeRate = rate
        }
    }

    private fun drawRate(rate: Float, canvas: Canvas, now: Long, alphaRate: Float) {
        // Fades in over the first tenth of the progress, then stays at 70% of the given alpha.
        val currentAlphaRate = if (10f * rate > 1f) 1f else 10f * rate
        val currentScale = fromScale + deltaScale * rate

        val currentWidth = entity.width() * currentScale

        canvas.save()

        // Offsets by half the scaled width on both axes around the interpolated point.
        canvas.translate(
                fromX + deltaX * rate - currentWidth / 2f,
                fromY + deltaY * rate - currentWidth / 2f
        )
        canvas.scale(currentScale, currentScale, 0f, 0f)
        entity.draw(canvas, now, 0, currentAlphaRate * alphaRate * 0.7f, 0f, 0f)
        canvas.restore()
    }
}
