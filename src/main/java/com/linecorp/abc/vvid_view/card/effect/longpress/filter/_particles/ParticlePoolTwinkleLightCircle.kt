/*
 * A fixed field of about a hundred softly glowing circles is laid out once when the object is
 * built, keeping away from a central circle of the card. Each AParticleFixedCircleLight stays in
 * place and eases its alpha toward randomly chosen targets, so the field twinkles. rendering()
 * only forwards to the pool and adds nothing, and isCompleted always returns false, so the set of
 * lights does not change after construction.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import kotlin.math.abs

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

class ParticlePoolTwinkleLightCircle(host: ZHost, liveHost: ZComponent, cardWidth: Float, cardHeight: Float): ParticlePoolAbstract(host, liveHost, cardWidth, cardHeight) {

    private val pool = ZParticlePool(host, liveHost)
    class AParticleFixedCircleLight(val vHost: ZHost, val entity: ZEntity, cx: Float, cy: Float, size: Float): ZParticle() {
        private var mOvalAlpha = 0f
        private var mOvalAlphaGo = alphaReset()
        private val mOval = RectF(0f, 0f, entity.width(), entity.height()).also {
            // The rectangle is the entity's size centred on (cx, cy). Drawing translates to its
            // corner and scales about its centre, so the light stays centred at any size.
            it.offsetTo(cx - it.width()/2, cy - it.height()/2)
        }
        private fun alphaReset(): Float {
            return 0.2f + 0.7f * Math.random().toFloat()
        }
        private val scale = size / mOval.width()

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            if (!entity.readyToDraw()) return
            val rate = 10f
            val finalAlpha = mOvalAlphaGo - mOvalAlpha
            // Each draw moves alpha a tenth of the remaining gap. For example, going from 0 to 0.5
            // gives 0.05, then 0.095, and so on. Once within 0.01, a new target in [0.2, 0.9) is
            // picked.
            mOvalAlpha += finalAlpha / rate
            if (abs(finalAlpha) < 0.01f) mOvalAlphaGo = alphaReset()
            canvas.withSave {
                translate(mOval.left, mOval.top)
                scale(scale, scale, mOval.width()/2, mOval.height()/2)
                entity.draw(this, now, 1, alphaRate * mOvalAlpha, 0f, 0f)
            }
        }

        override fun isCompleted(now: Long): Boolean {
            return false
        }

        override fun touch(now: Long) {}
    }

    private val CircleLightColor1 = Color.rgb(227, 176, 139)
    private val CircleLightColor2 = Color.rgb(255, 255, 255)
    /**
     * Six blends of the two colours, at ratios from 1 down to 0 in steps of 0.2.
     */
    private val CircleLightColors = intArrayOf(
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 1f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.8f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.6f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.4f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.2f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.0f)
    )

    private val FixCircleEntities = ArrayList<ZEntity>()

    init {
        val h = shortSize * 0.05f
        // Five blur levels times six colours gives 30 entities, each 5% of shortSize.
        for (blur in 2..6) {
            CircleLightColors.forEach { color ->
                val white = host.resourcePool.getOvalShapeImage(1f, 1f, color)
                val outBlurWhite = host.resourcePool.getOutBlurImage(white, 1f, blur)
                val e = ZEntityImage2(host, outBlurWhite, h, h)
                FixCircleEntities.add(e)
            }
        }
    }

    private fun pos(): FloatArray {
        return floatArrayOf((cardWidth * Math.random()).toFloat(), (cardHeight * Math.random()).toFloat())
    }

    private fun getPos(): FloatArray {
        var pos = pos()
        // Random points are drawn again until one lies strictly inside the card and more than
        // cardWidth/2 from (cardWidth/2, 0.4·cardHeight). This leaves the area around that point
        // empty.
        while (!(pos[0] > 0 && pos[0] < cardWidth && pos[1] > 0 && pos[1] < cardHeight && ZFunc.Distance(pos[0], pos[1], cardWidth/2, cardHeight * 0.4f) > cardWidth / 2)) {
            pos = pos()
        }
        return pos
    }

    init {
        fun addLight(cx: Float, cy: Float, size: Float) {
            val e = FixCircleEntities[ZFunc.MAKE_RANDOM_INT(0, FixCircleEntities.size - 1)]
            pool.add(AParticleFixedCircleLight(host, e, cx, cy, size))
        }
        // Lights are added until the pool holds at least 100.
        while (pool.size() < 100) {
            val pos = getPos()
            // toInt() applies only to (1 + 3.5·random), so the factor is 1–4. With shortSize 1000,
            // sizes are 15, 30, 45 or 60.
            val size = shortSize * 0.015f * (1 + 3.5 * Math.random()).toInt()
            addLight(pos[0], pos[1], size)
            // 30% of lights get a companion shifted 10–40% of size down and right, at 0.6–1.1
            // times the size.
            if (Math.random() < 0.3f) {
                addLight(pos[0] + (0.1f + 0.3f * Math.random()).toFloat() * size, pos[1] + (0.1f + 0.3f * Math.random()).toFloat() * size, size * (0.6f + 0.5f * Math.random()).toFloat())
            }
        }
    }

    fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
        pool.rendering(canvas, now, computedAlphaRate)
    }
}
