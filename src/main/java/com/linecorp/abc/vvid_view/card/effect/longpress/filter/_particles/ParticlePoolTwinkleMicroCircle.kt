/*
 * Keeps a pool of up to 100 small blurred circles drifting over a card, outside a round area near
 * its upper center. Each rendering call adds at most one circle and then draws the pool. The six
 * images built in init are shared by all particles. Each AParticleMovableCircleLight waits a
 * random delay, then eases a short distance in a random direction, with a new random alpha on
 * every frame.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

class ParticlePoolTwinkleMicroCircle(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float) : ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {
    private val pool: ZParticlePool

    private val CircleLightColor1 = Color.rgb(227, 176, 139)
    private val CircleLightColor2 = Color.rgb(255, 255, 255)

    // Gradient from CircleLightColor2 (1.0) down to CircleLightColor1 (0.0) in steps of 0.2
    private val CircleLightColors = IntArray(6) {
        // Index 0 gives 1.0, index 3 gives 0.4 and index 5 gives 0.0.
        val scale = 1.0f.toDouble() * (0.2*((5-it).toDouble())).toFloat()
        return@IntArray ZColor.MixColor(CircleLightColor2, CircleLightColor1, scale.toFloat())
    }

    private val MoveCircleEntities = ArrayList<ZEntity>()

    init {
        pool = ZParticlePool(host, liveHost)

        // The same scale is passed for both dimensions of every entity.
        val scale = shortSize * 0.01f
        for (color in CircleLightColors) {
            val ovalImage = host.resourcePool.getOvalShapeImage(1f, 1f, color)
            val outOvalImage = host.resourcePool.getOutBlurImage(ovalImage, 1f, 2)
            MoveCircleEntities.add(ZEntityImage(host, outOvalImage, scale, scale))
        }
    }

    private fun pos(): FloatArray {
        val pos = floatArrayOf(
                (cardWidth * Math.random()).toFloat(),
                (cardHeight * Math.random()).toFloat()
        )
        return pos
    }

    // Picks a random point inside the card that lies outside the circle around its upper center
    private fun getPos(): FloatArray {
        var pos = pos()
        // Retries until the point lies strictly inside the card and farther than half the card
        // width from (cardWidth/2, 0.4*cardHeight). For a 1000x1600 card, points within 500 of
        // (500, 640) are drawn again.
        while (!(pos[0] > 0 && pos[0] < cardWidth
                && pos[1] > 0 && pos[1] < cardHeight
                && ZFunc.Distance(pos[0], pos[1], cardWidth/2, cardHeight*0.4f) > cardWidth/2)) {
            pos = pos()
        }
        return pos
    }

    fun addMoveCircle() {
        val pos = getPos()
        val entity = MoveCircleEntities[ZFunc.MAKE_RANDOM_INT(0, MoveCircleEntities.size - 1)]
        // The size factor lies between 0.5 and 1.0, so with shortSize 1000 the circle is 5 to 10
        // units wide.
        val particle = AParticleMovableCircleLight(host, entity, pos[0], pos[1], shortSize * 0.01f * ((0.5 + Math.random() * 0.5).toFloat()))
        pool.add(particle)
    }

    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        // Adds one circle per call only while the pool holds fewer than 100, so the pool fills by
        // one per frame.
        if (pool.size() < 100) addMoveCircle()
        pool.rendering(canvas, now, computedAlphaRate)
    }

    class AParticleMovableCircleLight(
            val vHost: ZHost,
            val entity: ZEntity,
            val cx: Float,
            val cy: Float,
            size: Float,
            val Duration: Long = ZFunc.MAKE_RANDOM_INT(2000, 3500).toLong()) : ZParticle() {

        private val mOval = RectF(0f, 0f, entity.width(), entity.height())
        private var mOvalAlpha: Float = 0f

        private var rate: Float = 0f
        private val Easeing = VEasing.EaseOutSine
        private var StartTime: Long = 0
        private var EndTime: Long = 0

        private val DX: Float
        private val DY: Float
        private val scale: Float

        init {
            mOval.offsetTo(cx - mOval.width() / 2, cy - mOval.height() / 2)

            // Rotating a point that lies 5 to 15 sizes below the center by a random angle gives a
            // drift vector with a random direction. With size 8, the vector is 40 to 120 long.
            val src = floatArrayOf(cx, cy + (5 + 10 * Math.random()).toFloat() * size)
            val matrix = Matrix()
            matrix.setRotate((360f * Math.random()).toFloat(), cx, cy)
            matrix.mapPoints(src)
            DX = src[0] - cx
            DY = src[1] - cy
            // Chosen so that entity width times scale equals size.
            scale = size / mOval.width()
        }

        private fun alphaReset(): Float {
            return 0.0f + (0.9f * Math.random()).toFloat()
        }

        override fun isCompleted(now: Long): Boolean {
            // EndTime stays 0 until the first draw with a ready entity, so a particle never counts
            // as completed before that draw.
            return EndTime > 0 && EndTime < now
        }

        override fun touch(now: Long) {

        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            if (entity.readyToDraw()) {

                if (StartTime == 0L) {
                    // Set once, from ZSyncTime plus a random delay of 0 to 1000 ms rather than
                    // from now.
                    StartTime = ZSyncTime.currentTimeMillis() + ZFunc.MAKE_RANDOM_INT(0, 1000)
                    EndTime = StartTime + Duration
                }

                if (now > StartTime) {

                    rate = Easeing.compute.invoke((now - StartTime).toDouble(), Duration.toDouble()).toFloat()
                    // After Duration ms the rate is held at 1, which keeps the circle at its end
                    // point until EndTime passes.
                    if (rate >= 1.0f) rate = 1.0f

                    mOval.offsetTo(cx - mOval.width() / 2 + DX * rate, cy - mOval.height() / 2 + DY * rate)
                    canvas.save()
                    canvas.translate(mOval.left, mOval.top)
                    // A new random alpha in [0, 0.9) on each frame makes the circle flicker.
                    mOvalAlpha = alphaReset()
                    canvas.scale(scale, scale, mOval.width() / 2f, mOval.height() / 2f)
                    entity.draw(canvas, now, 1, alphaRate * mOvalAlpha, 0f, 0f)
                    canvas.restore()

                }
            }
        }
    }
}
