/*
 * Sends bursts of blurred stars outward from near the card center, and each star pulses in size
 * while it travels. rendering adds a burst when more than 50 ms have passed since the last one,
 * then draws the pool. A burst holds one to three BParticleStar that share a hub point, a distant
 * target and a travel time of 15 to 25 seconds, with starts staggered by 20 ms each.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.Matrix

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.looper.ease.ZEasingComputer.Companion.toComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

class ParticlePoolTwinkleSpaceStar(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float) : ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {

    private val particlePool = ZParticlePool(host, liveHost)
    private val BluredCircleEntities = ArrayList<ZEntity>()

    private val size = shortSize * 0.01f

    /**
     * Starting at 0 lets the first rendering call add a burst right away.
     */
    private var _lastAddTime: Long = 0

    init {
        val colors = intArrayOf(
                0xFFFFFFFF.toInt()
        )
        for (color in colors) {
            val ovalImage = host.resourcePool.getOvalShapeImage(1f, 1f, color)
            val outOvalImage = host.resourcePool.getOutBlurImage(ovalImage, 1f, 2)
            val entity = ZEntityImage2(host, outOvalImage, size, size)
            entity.setTryable(true)
            entity.readyToDraw()
            BluredCircleEntities.add(entity)
        }
    }

    fun getBlurCircleEntity(): ZEntity {
        return BluredCircleEntities[ZFunc.MAKE_RANDOM_INT(0, BluredCircleEntities.size - 1)]
    }

    private fun addStar() {
        // A profile of 1 to 5 makes maxSize range from 0.7% to 3.5% of shortSize.
        val profile = ZFunc.MAKE_RANDOM_FLOAT(1f, 5f)
        val maxSize = shortSize * profile * 0.007f

        val centerX = cardWidth / 2
        val centerY = cardHeight / 2

        val velocity = (15000 + 10000 * Math.random()).toLong()

        // Target point: top center of the card rotated by a random angle around the card center
        val src = floatArrayOf(cardWidth / 2, -cardHeight / 2)
        val matrix = Matrix()
        // The source point sits cardHeight above the center, so the target always lies cardHeight
        // away from it. For a 1000x1600 card at angle 0, the target is (500, -800), well outside
        // the card.
        matrix.setRotate((Math.random() * 360).toFloat(), cardWidth / 2, cardHeight / 2)
        matrix.mapPoints(src)

        val scaleMax = shortSize.toDouble() / 3.0 / maxSize

        // The hub lies 0 to 20% of the way from the center toward the target, so stars start near
        // the middle.
        val hubX = centerX + (src[0] - centerX) * (Math.random() * 0.2).toFloat()
        val hubY = centerY + (src[1] - centerY) * (Math.random() * 0.2).toFloat()
        // All stars in a burst share hub, target and duration, and a delay of i*20 ms offsets
        // their starts.
        val count = ZFunc.MAKE_RANDOM_INT(1, 3)
        for (i in 0 until count) {
            particlePool.add(BParticleStar(
                    getBlurCircleEntity(),
                    maxSize = maxSize,
                    fromX = hubX,
                    fromY = hubY,
                    toX = src[0],
                    toY = src[1],
                    delay = i * 20L,
                    _duration = velocity,
                    _enlargeScaleDuration = 250.0 + Math.random() * 200,
                    easing = VEasing.EaseOutSine.toComputer()
            ))
        }
    }

    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        if (now - _lastAddTime > 50) {
            addStar()
            _lastAddTime = now
        }
        particlePool.rendering(canvas, now, computedAlphaRate)
    }

    class BParticleStar(
            private val entity: ZEntity,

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

        private val duration = _duration.toDouble() as Double
        /**
         * Timing is fixed at construction from ZSyncTime. The star moves only after delay and
         * completes after delay plus duration.
         */
        private val startTime = ZSyncTime.currentTimeMillis().toDouble() + delay.toDouble()
        private val endTime = startTime + duration
        private val deltaX = toX - fromX
        private val deltaY = toY - fromY

        /**
         * At a scale of maxScale, the entity is drawn maxSize wide.
         */
        private val maxScale = maxSize / entity.width()

        private var mFromScale = 0f

        /**
         * Starting at 1 makes the scaling call in init take the shrink branch. A star therefore
         * first shrinks from maxScale to 0 over half the enlarge duration, then grows back.
         */
        private var mToScale = 1f
        private var mScaleStartTime = 0.0 as Double
        private var mScaleEasing = VEasing.EaseLinear.toComputer()
        private var mScaleDuration = 100.0 as Double

        private val EnLargeScaleDuration = _enlargeScaleDuration
        /**
         * With an enlarge duration of 350 ms, a shrink phase takes 175 ms.
         */
        private val EnSmallScaleDuration = _enlargeScaleDuration / 2.0

        init {
            scaling()
        }

        override fun isCompleted(now: Long): Boolean {
            return now > endTime
        }

        override fun touch(now: Long) {

        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            if (now.toDouble() > startTime) {
                // The movement rate is not clamped here, and the particle ends once now passes
                // endTime.
                val rate = easing.compute((now.toDouble() - startTime), duration).toFloat()
                drawRate(rate, canvas, now, alphaRate)
            }
        }

        // Alternates between growing from 0 to maxScale and shrinking back to 0
        private fun scaling() {
            // Each call flips the phase and restarts the phase clock at the current time, so the
            // pulse repeats for as long as the particle is drawn.
            if (mToScale == 0f) {
                mFromScale = 0.0f
                mToScale = maxScale
                mScaleEasing = VEasing.EaseOutSine.toComputer()
                mScaleStartTime = ZSyncTime.currentTimeMillis().toDouble()
                mScaleDuration = EnLargeScaleDuration
            } else {
                mFromScale = maxScale
                mToScale = 0.0f
                mScaleEasing = VEasing.EaseInSine.toComputer()
                mScaleStartTime = ZSyncTime.currentTimeMillis().toDouble()
                mScaleDuration = EnSmallScaleDuration
            }
        }

        private fun drawRate(rate: Float, canvas: Canvas, now: Long, alphaRate: Float) {

            // The scale clock runs from construction or from the last phase change, independent of
            // the movement start and its delay.
            var scaleRate = mScaleEasing.compute(now - mScaleStartTime, mScaleDuration).toFloat()
            if (scaleRate > 1) scaleRate = 1.0f else if (scaleRate < 0) scaleRate = 0.0f
            val scale = mFromScale + (mToScale - mFromScale) * scaleRate
            val scaledWidth = entity.width() * scale

            // This frame still draws the finished phase's end scale, and the next phase applies
            // from the following frame.
            if (scaleRate >= 1) scaling()

            canvas.save()
            // Subtracts half the scaled width on both axes, which centers the star on its path
            // point.
            canvas.translate(
                    fromX + deltaX * rate - scaledWidth / 2,
                    fromY + deltaY * rate - scaledWidth / 2
            )

            // Scaling about the translated origin keeps that offset top-left corner fixed.
            canvas.scale(scale, scale, 0f, 0f)
            entity.draw(canvas, now, 0, alphaRate, 0f, 0f)
            canvas.restore()
        }
    }
}
