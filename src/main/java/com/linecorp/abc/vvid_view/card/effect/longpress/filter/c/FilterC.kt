/*
 * Long-press filter that builds two card-sized particle pools, ParticlePoolTwinkleMicroCircle and
 * ParticlePoolTwinkleHexagon, at construction and draws both each rendering frame with the same
 * time and alpha rate; start is empty and renderCount is not used.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter.c

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.FilterAbstract
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleHexagon
import com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles.ParticlePoolTwinkleMicroCircle
import com.linecorp.abc.z.ZHost

class FilterC(host: ZHost, atComp: CardEffect, cardWidth: Float, cardHeight: Float) : FilterAbstract(host, atComp, cardWidth, cardHeight) {

    override fun start() {

    }

    private val poolCircle = ParticlePoolTwinkleMicroCircle(host, atComp, cardWidth, cardHeight)
    private val poolHexagon = ParticlePoolTwinkleHexagon(host, atComp, cardWidth, cardHeight)

    /**
     * Draw order sets the layering: circles go down first and hexagons are painted over them.
     */
    override fun rendering(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float) {
        poolCircle.rendering(canvas, now, computedAlphaRate)
        poolHexagon.rendering(canvas, now, computedAlphaRate)
    }
}
