/*
 * Keeps a pool of twinkling star particles topped up on the card and draws them each frame.
 * rendering adds at most one star per call while the pool holds fewer than 10, then lets the pool
 * draw. Each star starts at a random point outside a circle around the card's upper centre and
 * drifts by a fixed step on every touch. Its overall alpha rises to a random cap, then falls to
 * zero once its end time has passed. All stars share one drawer, which paints a line image and a
 * circle image, each scaled about the star's centre.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentParent
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

/**
 * 星達
 */

class ParticlePoolTwinkleStar(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float)
    : ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {

    /**
     * liveHost must also be a ZComponentParent, or this cast throws ClassCastException.
     */
    private val pool = ZParticlePool(host, liveHost as ZComponentParent)

    /**
     * One instance is shared by every star, so it holds only fixed geometry and per-call values
     * come in as arguments.
     */
    class AParticlaDrawableStar(host: ZHost) {
        private val resLine = host.resourcePool.getAssetImage("vvid_view/card/particle_star1.png")
        private val resCircle = host.resourcePool.getAssetImage("vvid_view/card/particle_star2.png")

        // The square side is 5% of the host width, so a 1000 px wide host gives a 50 px square
        // with half-size 25.
        private val size = host.width() * 0.05f
        private val drawRectLine = RectF(0f, 0f, size, size)
        private val drawRectCircle = RectF(0f, 0f, size, size)

        private val cx = size / 2f
        private val cy = size / 2f
        private val halfWidth = size / 2f
        private val halfHeight = size / 2f

        fun draw(canvas: Canvas, now: Long,
                 centerX: Float, centerY:Float, lineScale: Float, lineAlpha: Float, circleScale: Float, circleAlpha: Float) {

            canvas.save()
            // Moves the origin so that the square's centre lands on (centerX, centerY).
            canvas.translate(centerX - halfWidth, centerY - halfHeight)

            canvas.save()
            // Scaling about the square's centre makes the image grow or shrink in place; the inner
            // save/restore keeps the line's scale from carrying over to the circle.
            canvas.scale(lineScale, lineScale, cx, cy)
            resLine.draw(canvas, now, drawRectLine, lineAlpha)
            canvas.restore()

            canvas.save()
            canvas.scale(circleScale, circleScale, size/2, size/2)
            resCircle.draw(canvas, now, drawRectCircle, circleAlpha)
            canvas.restore()

            canvas.restore()
        }
    }

    private val drawer = AParticlaDrawableStar(host)

    private fun pos(): FloatArray {
        return floatArrayOf((Math.random() * cardWidth).toFloat(), (Math.random() * cardHeight).toFloat())
    }

    // Random point inside the card, outside the circle around the card's upper centre
    private fun getPos(): FloatArray {
        // Rejection sampling: it keeps drawing points until one falls strictly inside the card and
        // farther than cardWidth/2 from (cardWidth/2, 0.4·cardHeight).
        while (true) {
            val pos = pos()
            if (pos[0] > 0 && pos[0] < cardWidth && pos[1] > 0 && pos[1] < cardHeight) {
                if (ZFunc.Distance(pos[0], pos[1], cardWidth / 2f, cardHeight * 0.4f) > cardWidth / 2f) {
                    return pos
                }
            }
        }
    }

    inner class AParticleStar(val dr: AParticlaDrawableStar,
                              fromX: Float, fromY:Float,
                        delay: Long, duration: Long,
                        deltaX: Float, deltaY: Float
    ) : ZParticle() {
        /**
         * Nothing moves or fades in before startTime, so the random delay staggers the stars.
         */
        private val startTime = ZSyncTime.currentTimeMillis() + delay
        private val endTime = startTime + duration

        private var allAlpha = 0f   // エンティティ全体のアルファ（生成時0 => MaxAlphaへ拡張 => start～endの中間 => 0へ拡張解放）

        private var mX = fromX
        private var mY = fromY
        /**
         * Each touch moves the star by 1/50 of the requested delta.
         */
        private var dx = deltaX / 50f
        private var dy = deltaY / 50f
        private var lineScale = 1f
        private var lineAlpha = 1f

        private var lineScaleTo = 1f
        private var lineAlphaTo = 1f

        private var circleScale = 1f
        private var circleAlpha = 1f

        private var circleScaleTo = 1f
        private var circleAlphaTo = 1f

        /**
         * The alpha cap falls in 0.5–0.8 and the size multiplier in 1–3.
         */
        private val MaxAllAlpha = (0.5f + 0.3f * Math.random()).toFloat()
        private val allScale =  (1.0f + 2.0f * Math.random()).toFloat()

        /**
         * A divisor of 2 closes half the remaining gap to each target on every draw.
         */
        private var easeDivisor = 2f

        /**
         * A star outlives endTime until it has fully faded; from a cap of 0.8 the fade takes 80
         * touches.
         */
        override fun  isCompleted(now: Long) = endTime < now && allAlpha <= 0f
        override fun touch(now: Long) {
            if (now > startTime) {
                mX += dx
                mY += dy

                // The phase depends only on endTime: the alpha steps by 0.01 per touch, clamped to
                // [0, MaxAllAlpha].
                if (endTime < now) {
                    // 解放フェーズ
                    allAlpha -= 0.01f
                    if (allAlpha < 0f) {
                        allAlpha = 0f
                    }
                }
                else {
                    // 生成フェーズ
                    allAlpha += 0.01f
                    if (allAlpha > MaxAllAlpha) {
                        allAlpha = MaxAllAlpha
                    }
                }


                // New random targets on every active touch produce the twinkle. The circle's scale
                // is 50–100% of the line's, and its alpha is half the line's.
                lineScaleTo = (0.1f + 0.9f * Math.random()).toFloat()
                lineAlphaTo = (0.7f + 0.3f * Math.random()).toFloat()
                circleScaleTo = lineScaleTo * (0.5 + Math.random() * 0.5).toFloat()
                circleAlphaTo = lineAlphaTo * 0.5f

            }
        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            // Easing, for example: lineScale 1 with target 0.4 becomes 0.7 on this draw.
            lineScale += (lineScaleTo - lineScale) / easeDivisor
            lineAlpha += (lineAlphaTo - lineAlpha) / easeDivisor

            circleScale += (circleScaleTo - circleScale) / easeDivisor
            circleAlpha += (circleAlphaTo - circleAlpha) / easeDivisor

            // Before startTime allAlpha is still 0, so the star is drawn fully transparent.
            dr.draw(canvas, now, mX, mY,
                lineScale * allScale,
                lineAlpha * allAlpha,
                circleScale * allScale,
                circleAlpha * allAlpha
                    )

        }
    }

    fun addStar() {
        val pos = getPos()

        // dx lies in [-tilt/2, tilt/2) and dy in [0, tilt), so stars drift downward. With a 1000
        // px host, tilt is 100 and dy is at most 2 px per touch after the /50.
        val tilt = host.width() * 0.1f
               // The start delay comes from MAKE_RANDOM_INT(0,1000) ms and the lifetime from
               // MAKE_RANDOM_INT(1000,2000) ms.
               pool.add(AParticleStar(drawer, pos[0], pos[1],
               ZFunc.MAKE_RANDOM_INT(0,1000).toLong(),
               ZFunc.MAKE_RANDOM_INT(1000,2000).toLong(),
               (Math.random() * tilt).toFloat() - tilt / 2f,
               (Math.random() * tilt).toFloat()
       ))
    }

    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        // Adding at most one star per frame refills the pool gradually instead of all at once.
        if (pool.size() < 10) {
            addStar()
        }

        pool.rendering(canvas, now, computedAlphaRate)
    }

}
