/*
 * Draws a long-press filter effect by layering a light-circle pool, the star pool and a pool of
 * flare "shots", in that order, on every rendering call. Whenever the shot pool is empty, shot()
 * picks a random point outside the circle around the card's upper centre. It then starts a motion
 * that moves a point diagonally down-left, and each update of that motion drops a short-lived
 * fade-out flare at the current position.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter.a

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.FilterAbstract
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.AParticleFadeOut
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleLightCircle
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleStar
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentParent
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit

class FilterA(host: ZHost, atComp: CardEffect, cardWidth: Float, cardHeight: Float)
    : FilterAbstract(host, atComp, cardWidth, cardHeight) {

    /**
     * atComp must be both a ZComponent and a ZComponentParent, or these casts throw.
     */
    private val poolStar = ParticlePoolTwinkleStar(host, atComp as ZComponent, cardWidth, cardHeight)
    private val poolFixedCircle = ParticlePoolTwinkleLightCircle(host, atComp as ZComponent, cardWidth, cardHeight)

    /**
     * Every flare reuses this one image entity; only its position, size and lifetime vary per
     * particle.
     */
    private val shotDefaultSize = cardShortSize * 0.2f
    private val shotEntity = ZEntityImage(host, host.resourcePool.getAssetImage("vvid_view/card/flare_liner.png"),
            shotDefaultSize, shotDefaultSize)
    private val poolShot = ZParticlePool(host, atComp as ZComponentParent)

    private fun pos(): FloatArray {
        return floatArrayOf((Math.random() * cardWidth).toFloat(), (Math.random() * cardHeight).toFloat())
    }

    // Random point inside the card, outside the circle around the card's upper centre
    private fun getPos(): FloatArray {
        while (true) {
            val pos = pos()
            if (pos[0] > 0 && pos[0] < cardWidth && pos[1] > 0 && pos[1] < cardHeight) {
                if (ZFunc.Distance(pos[0], pos[1], cardWidth / 2f, cardHeight * 0.4f) > cardWidth / 2f) {
                    return pos
                }
            }
        }
    }

    fun shot() {
        val pos = getPos()
        val x = pos[0]
        val y = pos[1]

        // r is the distance to the nearer of the left and bottom edges, so a 45° down-left path of
        // length r stays on the card. For example, x=30, y=150, cardHeight=200 gives r=30 and an
        // end point of (0,180).
        val r = if (x < cardHeight - y) x else (cardHeight - y)
        // Each update at progress t adds one flare at (x − r·t, y + r·t), living 100–500 ms and
        // sized 1–3.7 times the default.
        val unit = ZUnit(0f, 0f, 1f) { t ->

            val xx = x - r * t.value()
            val yy = y + r * t.value()

            poolShot.add(AParticleFadeOut(
                    ZFunc.MAKE_RANDOM_INT(100, 500).toLong(),
                    shotEntity, xx, yy,
                    shotDefaultSize * (1f + 2.7f * Math.random()).toFloat()
            ))
        }

        // Longer paths run longer: r equal to half of cardShortSize gives 1500 ms.
        val duration = (3000 * (r / cardShortSize)).toLong()

        // Eases the unit's value toward 1 over the duration with ease-out sine, using the setter
        // built from the block above.
        host.addMotion(
                ZMotionComp.ValueTo(host, duration,
                        VEasing.EaseOutSine,
                        unit.getter, unit.makeSetter(), 1f)
        )
    }

    /**
     * Nothing to prepare, because every pool and every shot is driven from rendering.
     */
    override fun start() {
    }

    /**
     * The call order sets the layering: circles at the bottom, then stars, with shots on top.
     */
    override fun rendering(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float) {
        poolFixedCircle.rendering(canvas, now, computedAlphaRate)

        poolStar.rendering(canvas, now, computedAlphaRate)

        poolShot.rendering(canvas, now, computedAlphaRate)

        // The check runs after the pool has drawn, so a new shot starts on the first frame the
        // pool is found empty.
        if (poolShot.size() == 0) {
            shot()
        }
    }

}
