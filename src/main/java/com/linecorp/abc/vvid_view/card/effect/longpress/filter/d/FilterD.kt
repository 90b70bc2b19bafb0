/*
 * Long-press filter that builds a ParticlePoolFlyUpHeart and a ParticlePoolTwinkleMicroCircle pool
 * sized to the card at construction, then draws both each rendering frame with the same time and
 * alpha rate; start is empty.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter.d

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.FilterAbstract
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolFlyUpHeart
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleMicroCircle
import com.linecorp.abc.z.ZHost

class FilterD(host: ZHost, atComp: CardEffect, cardWidth: Float, cardHeight: Float) : FilterAbstract(host, atComp, cardWidth, cardHeight) {

    override fun start() {

    }

    private val poolHeart = ParticlePoolFlyUpHeart(host, atComp, cardWidth, cardHeight)
    private val poolDot = ParticlePoolTwinkleMicroCircle(host, atComp, cardWidth, cardHeight)

    /**
     * Hearts are drawn first, so the dot pool lands on top of them.
     */
    override fun rendering(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float) {
        poolHeart.rendering(canvas, now, computedAlphaRate)
        poolDot.rendering(canvas, now, computedAlphaRate)
    }
}
