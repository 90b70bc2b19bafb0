/*
 * Creates and draws particle bursts for the card transition. Construction prepares blurred circle
 * images in six colours mixed between two base colours: one small set for moving lights, and a
 * larger set, repeated over blur sizes 2 to 6, for fixed fading lights. Each addParticle call puts
 * three particles into a ZParticlePool at one shared randomized position: a star, a moving circle
 * light and a fading fixed light. rendering draws the whole pool, so a particle shows only on
 * frames where it is called.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Canvas
import android.graphics.Color

import com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle.ParticlaDrawableStar
import com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle.ParticleFixedCircleLightFadeOut
import com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle.ParticleMovableCircleLight
import com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle.ParticleStar
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.particle.ZParticlePool

class EffectTransitionParticlePool(
    val atComp: ZComponent,
    val width: Float,
    val height: Float) {

    val host: ZHost = atComp.host
    private val CircleLightColor1 = Color.rgb(0xE3, 0xB0, 0x8B)
    private val CircleLightColor2 = Color.rgb(0xFF, 0xFF, 0xFF)
    /**
     * Mix ratios run from 1 down to 0 in steps of 0.2, which gives six colours. That makes six
     * moving-circle entities and 5 × 6 = 30 fixed-circle entities.
     */
    private val CircleLightColors = intArrayOf(
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 1f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.8f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.6f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.4f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0.2f),
        ZColor.MixColor(CircleLightColor2, CircleLightColor1, 0f)
    )

    private val MoveCircleEntities = ArrayList<ZEntity>()
    private val FixCircleEntities = ArrayList<ZEntity>()

    init {
        // Moving circles are 1% of the width, for example 4 pixels on a 400-wide card.
        val circleWidth = width * 0.01f
        CircleLightColors.forEach { circleColor ->
            val circleImage = host.resourcePool.getOutBlurImage(
                host.resourcePool.getOvalShapeImage(
                    1f,
                    1f,
                    circleColor
                )
                , 1f, 2
            )
            MoveCircleEntities.add(
                ZEntityImage(
                    host,
                    circleImage,
                    circleWidth,
                    circleWidth
                )
            )
        }

        // Fixed circles are 5% of the width, for example 20 pixels on a 400-wide card, and each of
        // the five blur sizes gets all six colours.
        val fixCircleWidth = width * 0.05f
        (2..6).forEach { blurSize ->
            CircleLightColors.forEach { circleColor ->

                val circleImage = host.resourcePool.getOutBlurImage(
                    host.resourcePool.getOvalShapeImage(
                        1f,
                        1f,
                        circleColor
                    )
                    , 1f, blurSize
                )
                FixCircleEntities.add(
                    ZEntityImage(
                        host,
                        circleImage,
                        fixCircleWidth,
                        fixCircleWidth
                    )
                )
            }
        }
    }

    private val pool = ZParticlePool(host, atComp)
    private val dr = ParticlaDrawableStar(host)

    fun addParticle(x: Float, y: Float, sDx: Float, sDy: Float) {
        // The base speed is 20% of the width, scaled by the direction inputs and a random factor
        // of 0.5 to 1. With width 400 and sDx 1, starSpeedX falls between 40 and 80.
        val speed = width * 0.2f
        val starSpeedX = speed * sDx * (Math.random() * 0.5 + 0.5).toFloat()
        val starSpeedY = speed * sDy * (Math.random() * 0.5 + 0.5).toFloat()
        // The position is jittered by up to half the width and half the height around (x, y), and
        // all three particles share it.
        val starX = x + (width * (Math.random() - 0.5)).toFloat()
        val starY = y + (height * (Math.random() - 0.5)).toFloat()
        pool.add(
            ParticleStar(
                host,
                dr,
                starX, starY,
                0, ZFunc.MAKE_RANDOM_INT(500, 1000).toLong(),
                starSpeedX,
                starSpeedY
            )
        )

        // The moving light picks a random colour entity, with a size of 0.5% to 1% of the width.
        pool.add(
            ParticleMovableCircleLight(host,
                MoveCircleEntities[ZFunc.MAKE_RANDOM_INT(0, MoveCircleEntities.size - 1)],
                starX,
                starY,
                width * 0.01f * (0.5 + Math.random() * 0.5).toFloat(),
                ZFunc.MAKE_RANDOM_INT(500, 1000).toLong()

            )
        )

        pool.add(
            ParticleFixedCircleLightFadeOut(
                host,
                FixCircleEntities[ZFunc.MAKE_RANDOM_INT(0,FixCircleEntities.size - 1)],
                ZFunc.MAKE_RANDOM_INT(500, 1000).toLong(),
                starX,
                starY,
                width * 0.015f * (1f + 3.5f * Math.random()).toInt(),
                starSpeedX / 20f,
                starSpeedY / 20f
            )
        )
    }

    fun rendering(canvas: Canvas, now: Long, alphaRate: Float) {
        pool.rendering(canvas, now, alphaRate)
    }
}
