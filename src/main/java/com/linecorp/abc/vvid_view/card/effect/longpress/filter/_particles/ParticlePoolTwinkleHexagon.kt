/*
 * Hexagon sparkles stream outward from the card's centre, each one flickering and breathing in
 * size while it travels. Every 20 ms or more, rendering() adds one or two ParticleHexagon objects
 * to a ZParticlePool and then renders the pool. addStar places each particle on a random ray from
 * the centre and moves it outward along that ray with an ease-out curve. Each particle owns two
 * RComputer oscillators, one for scale and one for twinkle alpha, which it samples with the
 * current time on every draw.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.Matrix

import com.linecorp.abc.vvid_view.card.effect.EffectPaint
import com.linecorp.abc.vvid_view.ui.util.ViewImg
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

class ParticlePoolTwinkleHexagon(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float): ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {

    private val particlePool = ZParticlePool(host, liveHost)
    private val HexagonEntities = ArrayList<ZEntityImage2>()
    private val size = shortSize * 0.1f

    // 一つのParticlePoolしか使ってない!
    init {
        // Only a single blur level (5) is loaded, so getHexagonEntity always returns the same
        // entity.
        for(blur in intArrayOf(5)) {
            val img = ZEntityImage2(
                host, host.resourcePool.getOutBlurImage(ViewImg.particleHexagon.getImageResource(host), 1f, blur),
                size, true
            )
            img.setTryable(true)
            img.readyToDraw()
            HexagonEntities.add(img)
        }
    }

    fun getHexagonEntity(): ZEntityImage2 {
        return HexagonEntities[ZFunc.MAKE_RANDOM_INT(0, HexagonEntities.size - 1)]
    }

    /**
     * Oscillates between v1 and v2 in legs of random length between minDuration and maxDuration
     * ms. The easing alternates between EaseInSine (v2 to v1) and EaseOutSine (v1 to v2).
     */
    class RComputer(val v1: Float, val v2: Float, val minDuration: Int, val maxDuration: Int) {
        private var startTime = 0.0
        private var duration = 0.0
        /**
         * endTime starts at 0, which is below any real timestamp, so the first get() call starts
         * the first leg immediately.
         */
        private var endTime = startTime + duration
        private fun reverse() {
            startTime = ZSyncTime.currentTimeMillis().toDouble()
            duration = ZFunc.MAKE_RANDOM_INT(minDuration, maxDuration).toDouble()
            endTime = startTime + duration
            // reverseCount is 0 on the first call, so the first leg runs from v2 to v1, and the
            // direction flips on each call after that.
            if (reverseCount % 2 == 1) {
                easing = VEasing.EaseOutSine
                from = v1
                to = v2
            }
            else {
                easing = VEasing.EaseInSine
                from = v2
                to = v1
            }
            reverseCount++
        }
        private var reverseCount = 0
        fun get(now: Long): Float {
            // On the frame where a leg ends, a new leg starts and its start value is returned
            // without interpolating.
            if (endTime < now) {
                reverse()
                return from
            }
            else {
                val rate = easing.compute(now - startTime, duration)
                return (from + rate * (to - from)).toFloat()
            }
        }
        private var easing = VEasing.EaseOutSine
        private var from = v1
        private var to = v2
    }

    class ParticleHexagon(private val entity: ZEntityImage2, private val minSize: Float, private val maxSize: Float, private val fromX: Float, private val fromY: Float, toX: Float, toY: Float, private val delay: Long, _duration: Long, private val easing: ZEasingComputer): ZParticle() {
        private val duration = _duration.toDouble()
        /**
         * The particle is not drawn until delay ms after it is created. It is complete once now
         * passes startTime + duration.
         */
        private val startTime = ZSyncTime.currentTimeMillis().toDouble() + delay
        private val endTime = startTime + duration
        private val deltaX = toX - fromX
        private val deltaY = toY - fromY
        override fun isCompleted(now: Long): Boolean {
            return now > endTime
        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            // The particle fades in by 0.1 per draw call, reaching full opacity after ten calls.
            // This counts calls, not time, and it also runs while the start is still delayed.
            if (showAlpha < 1f) {
                showAlpha += 0.1f
                if (showAlpha > 1f) showAlpha = 1f
            }
            if (now > startTime) {
                val rate = easing.compute(now - startTime, duration).toFloat()
                val currentScale = scaleComputer.get(now)
                val entityWidth = entity.width() * currentScale
                canvas.withSave {
                    // The scaled width is subtracted on both axes to roughly centre the scaled
                    // image on the path point.
                    translate(fromX + deltaX * rate - entityWidth / 2, fromY + deltaY * rate - entityWidth / 2)
                    scale(currentScale, currentScale, 0f, 0f)
                    val twinkleValue = twinkleComputer.get(now)
                    paint.applyAlphaRate(alphaRate * showAlpha * twinkleValue)
                    for (i in 0 until N) {
                        entity.drawWithPaint(this, now, paint)
                    }
                }
            }
        }

        override fun touch(now: Long) {}

        val paint = EffectPaint.Overlay()
        private var showAlpha: Float = 0f

        private val N = ZFunc.MAKE_RANDOM_INT(1,3)

        /**
         * The scale breathes between minSize and maxSize relative to the entity width, with each
         * leg lasting 0.5–1 s. The twinkle alpha flickers between 0 and 1 in legs of 10–500 ms.
         */
        val scaleComputer = RComputer(minSize / entity.width(), maxSize / entity.width(), 500, 1000)
        val twinkleComputer = RComputer(0f, 1f, 10, 500)
    }

    private fun addStar() {
        val size = shortSize * 0.5f
        val font = shortSize
        val fromX = cardWidth / 2
        val fromY = cardHeight / 2
        // The point (w/2, −h/2) lies cardHeight above the centre. Rotating it by a random angle
        // gives a target (bX, bY) on a circle of that radius around the centre.
        val pos = floatArrayOf(cardWidth / 2, -cardHeight / 2)
        val matrix = Matrix().apply {
            setRotate(Math.random().toFloat() * 360, cardWidth / 2, cardHeight / 2)
        }
        matrix.mapPoints(pos)
        val bX = pos[0]
        val bY = pos[1]
        // p sets how far along the ray the particle starts. For example, p = 0.5 starts it halfway
        // out with radius 0.25·shortSize and a travel time of 12 500 ms. Particles farther out are
        // larger and finish sooner.
        val p = (Math.random() * 0.8).toFloat()
        val toX = fromX + (bX - fromX) * p
        val toY = fromY + (bY - fromY) * p
        val radius = size * p
        particlePool.add(ParticleHexagon(getHexagonEntity(), radius * 0.7f, radius * 1f, toX, toY, bX, bY, ZFunc.MAKE_RANDOM_INT(0, 100).toLong(), (25000 * (1-p)).toLong(), ZEasingComputer.toComputer(VEasing.EaseOutSine)))
        // About 10% of particles with p above 0.3 also get a second, much larger hexagon (3–5×
        // radius) on the same path.
        if (p > 0.3f && Math.random() < 0.1f) particlePool.add(ParticleHexagon(getHexagonEntity(), radius * 3f, radius * 5f, toX, toY, bX, bY, ZFunc.MAKE_RANDOM_INT(0, 100).toLong(), (25000 * (1-p)).toLong(), ZEasingComputer.toComputer(VEasing.EaseOutSine)))
    }

    private var _lastAddTime = 0L
    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        if (now - _lastAddTime > 20) {
            val count = ZFunc.MAKE_RANDOM_INT(1, 2)
            repeat(count) {
                addStar()
            }
            _lastAddTime = now
        }
        particlePool.rendering(canvas, now, computedAlphaRate)
    }
}
