/*
 * Base for the long-press filters: EffectFilter calls start() once its base image is ready and
 * rendering() on each overlay frame; cardShortSize is the smaller card side.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter

import android.graphics.Canvas

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.z.ZHost

abstract class FilterAbstract(val host: ZHost, atComp: CardEffect, val cardWidth: Float, val cardHeight: Float) {
    val cardShortSize = if (cardWidth < cardHeight) cardWidth else cardHeight
    abstract fun start()
    abstract fun rendering(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float)
}
