/*
 * Wraps one card's three faces (thumb, content and frame) as image entities, each loaded from its
 * URL in the card data and clipped to a rounded rect the size of the card, centred both ways. The
 * constructor builds all three at once from the card rect and round rate. isReady reports
 * readiness, getEntity hands a face's entity to other components, and drawCard paints one face.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost

class CardViewerResourceRenderer(host: ZHost, cardData: CardViewerData, cardRect: RectF) {
    enum class Face { Thumb, Content, Frame }

    private val cardWidth = cardRect.width()
    private val cardHeight = cardRect.height()

    private val roundRateByHeight = cardData.roundRateByHeight
    private val round = cardHeight * roundRateByHeight

    private val entityThumb = ZEntityImage2(host,
        host.resourcePool.getRoundRectClipImage(
            host.resourcePool.getUrlImage(cardData.thumbImageUrl),
            cardWidth, cardHeight, roundRateByHeight,
            true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center),
        cardWidth, cardHeight)

    private val entityContent = ZEntityImage2(host,
        host.resourcePool.getRoundRectClipImage(
            host.resourcePool.getUrlImage(cardData.contentImageUrl),
            cardWidth, cardHeight, roundRateByHeight,
            true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center),
        cardWidth, cardHeight)

    private val entityFrame = ZEntityImage2(host,
        host.resourcePool.getRoundRectClipImage(
            host.resourcePool.getUrlImage(cardData.frameImageUrl),
            cardWidth, cardHeight, roundRateByHeight,
            true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center),
        cardWidth, cardHeight)

    init {
        entityThumb.setTryable(true)
        entityFrame.setTryable(true)
    }

    /**
     * Only thumb and frame are checked, so a card can report ready while its content image is
     * still loading.
     */
    fun isReady(): Boolean = entityThumb.readyToDraw() && entityFrame.readyToDraw()

    fun getEntity(face: Face): ZEntityImage2 = when (face) {
        Face.Thumb -> entityThumb
        Face.Content -> entityContent
        Face.Frame -> entityFrame
    }

    fun drawCard(face: Face, canvas: Canvas, curTime: Long, renderCount: Long, alphaRate: Float) {
        // The face is drawn at (0, 0), so the caller must translate the canvas to the card's
        // position first.
        getEntity(face).draw(canvas, curTime, renderCount, alphaRate, 0f, 0f)
    }
}
