/*
 * Long-press filter that owns one card-sized ParticlePoolTwinkleSpaceStar and hands it each
 * rendering frame's time and alpha rate; start is empty, so all setup happens at construction and
 * renderCount goes unused.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter.b

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.FilterAbstract
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleSpaceStar
import com.linecorp.abc.z.ZHost

class FilterB(host: ZHost, atComp: CardEffect, cardWidth: Float, cardHeight: Float) : FilterAbstract(host, atComp, cardWidth, cardHeight) {

    override fun start() {

    }

    private val particlePool = ParticlePoolTwinkleSpaceStar(host, atComp, cardWidth, cardHeight)

    override fun rendering(canvas: Canvas, now: Long,  renderCount: Long, computedAlphaRate: Float) {
        particlePool.rendering(canvas, now, computedAlphaRate)
    }
}
