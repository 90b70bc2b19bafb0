/*
 * Heart particles are spawned below the card and drift upward with a slowly pulsing scale until
 * they pass the top edge. rendering() adds a batch of one to three DParticleHeart objects to a
 * ZParticlePool at most once every 200 ms, then passes the canvas, time and alpha to the pool on
 * every call. Each particle picks one of three pre-blurred heart images at random and stores its
 * own position, velocity, scale target and alpha.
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
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.GoValue

class ParticlePoolFlyUpHeart(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float): ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {

    private val pool = ZParticlePool(host, liveHost)
    /**
     * Holds one heart entity per blur level (5, 10 and 15), each built at 10% of shortSize.
     * getHeartEntity picks among them at random.
     */
    private val HeartEntities = ArrayList<ZEntityImage2>()
    private val size = shortSize * 0.1f

    // 一つのParticlePoolしか使ってない!
    init {
        for(blur in intArrayOf(5, 10, 15)) {
            val img = ZEntityImage2(
                host, host.resourcePool.getOutBlurImage(ViewImg.particleHeart.getImageResource(host), 1f, blur),
                size, true
            )
            img.setTryable(true)
            // Readiness is requested here in advance. DParticleHeart.draw keeps calling
            // readyToDraw until it returns true, and skips drawing until then.
            img.readyToDraw()
            HeartEntities.add(img)
        }
    }

    fun getHeartEntity(): ZEntityImage2 {
        return HeartEntities[ZFunc.MAKE_RANDOM_INT(0, HeartEntities.size - 1)]
    }

    private fun add() {
        // This value is passed to DParticleHeart as minSize, and blockSize as maxSize. With
        // shortSize 1000, size falls between 300 and 700 and blockSize between 330 and 770.
        val size = shortSize * ZFunc.MAKE_RANDOM_FLOAT(0.3f, 0.7f)
        val blockSize = size * 1.1f
        // x ranges from two blocks left of the card to one block past its right edge. y starts at
        // the bottom edge and goes up to five blocks below it, so hearts rise into view from
        // underneath.
        val fromX = ZFunc.MAKE_RANDOM_FLOAT(-blockSize * 2, cardWidth + blockSize)
        val fromY = ZFunc.MAKE_RANDOM_FLOAT(cardHeight, cardHeight + blockSize * 5)
        val pos = floatArrayOf(cardWidth / 2, -cardHeight / 2)
        val matrix = Matrix().apply {
            setRotate(Math.random().toFloat() * 360, cardWidth / 2, cardHeight / 2)
        }
        matrix.mapPoints(pos)

        // ハートの数を調整する
        var N: Int = ZFunc.MAKE_RANDOM_INT(1, 3)
        while (N-- > 0) {
            pool.add(DParticleHeart(getHeartEntity(), size, blockSize, fromX, fromY))
        }
    }

    private var _lastAddTime = 0L
    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        if (now - _lastAddTime > 200) {
            add()
            _lastAddTime = now
        }
        // Existing particles are rendered on every call, even when nothing new is added.
        pool.rendering(canvas, now, computedAlphaRate)
    }

    class DParticleHeart(private val entity: ZEntityImage2, minSize: Float, maxSize: Float, private val fromX: Float, private val fromY: Float): ZParticle() {

        override fun isCompleted(now: Long): Boolean {
            // A particle counts as finished only after its y is more than maxSize above the top
            // edge.
            return y + maxSize < 0
        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            if (!entityIsReady) entityIsReady = entity.readyToDraw()
            if (entityIsReady) {
                x += dx
                y += dy
                // Whenever the current scale animation is almost done, a new random target between
                // minScale and maxScale is set, so the heart keeps pulsing while it rises.
                if (scale.almostGone()) {
                    scale.go(ZFunc.MAKE_RANDOM_FLOAT(minScale, maxScale))
                }
                scale.touch()

                canvas.withSave {
                    translate(x, y)
                    scale(scale.value(), scale.value(), 0f, 0f)
                    paint.applyAlphaRate(alphaRate * myAlphaRate)
                    // Drawing the same entity several times with the overlay paint stacks the
                    // effect to make a brighter heart.
                    for (nnn in 0 until drawCount) entity.drawWithPaint(this, now, paint)
                }
            }
        }

        private val paint = EffectPaint.Overlay()
        /**
         * About 70% of hearts are drawn once. The rest are drawn two or three times.
         */
        val drawCount: Int = if (Math.random() > 0.3) 1 else ZFunc.MAKE_RANDOM_INT(2, 3)
        private var entityIsReady = false
        override fun touch(now: Long) {}
        val myAlphaRate = ZFunc.MAKE_RANDOM_FLOAT(0.7f, 1f)
        var x = fromX
        var y = fromY
        private val minSize = minSize
        private val maxSize = maxSize
        /**
         * These turn pixel sizes into scale factors for the entity. For example, minSize 330 on a
         * 100-wide entity gives a scale of 3.3.
         */
        val minScale = this.minSize / entity.width()
        val maxScale = this.maxSize / entity.height()
        val scale = GoValue(minScale)
        val dx = ZFunc.MAKE_RANDOM_FLOAT(-maxSize * 0.01f, maxSize * 0.01f)
        /**
         * dy is always negative, so the heart moves up by 3–5% of maxSize per draw call, for
         * example 9.9–16.5 px when maxSize is 330. dx adds a sideways drift of at most 1%.
         */
        val dy = ZFunc.MAKE_RANDOM_FLOAT(-maxSize * 0.03f, -maxSize * 0.05f)
    }
}
