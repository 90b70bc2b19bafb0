/*
 * Builds three image entities for one card at construction and draws whichever face is asked for
 * at the origin. Thumbnail and front come from resourcePool, with the front being the content
 * image blended with the frame image by SRC_ATOP. The back comes from viewResourcePool with a seal
 * image applied. All three are clipped to the same rounded rectangle and sized cardWidth by
 * cardHeight.
 */
package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Canvas
import android.graphics.PorterDuff
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2

class ACardViewResourceRenderer constructor(
    viewHost: ViewHost,
    cardData: ACardViewData,

    val cardWidth: Float,
    val cardHeight: Float
) {
    enum class Face {
        Thumb,   // サムネイル
        Front,   // カードの表面
        Back     // カードの裏面
    }

    // カード角丸率
    private val roundRateByHeight: Float = cardData.card.roundRateByHeight
    /**
     * Corner radius in pixels: a rate of 0.05 on a 300-high card gives 15.
     */
    private val round: Float = cardHeight * roundRateByHeight

    private val entityThumb = ZEntityImage2(viewHost,
        viewHost.resourcePool.getRoundRectClipImage(
            viewHost.resourcePool.getUrlImage2(cardData.card.thumbImageUrl()),
            cardWidth, cardHeight,
            roundRateByHeight, true,
            ZConst.AlignHorizontal.Center,
            ZConst.AlignVertical.Center), cardWidth, cardHeight
    )
    private val entityFront = ZEntityImage2(viewHost,
        viewHost.resourcePool.getRoundRectClipImage(
            viewHost.resourcePool.getBlendedImage(
                viewHost.resourcePool.getUrlImage2(cardData.card.contentImageUrl()),
                viewHost.resourcePool.getUrlImage2(cardData.card.frameImageUrl()),
                PorterDuff.Mode.SRC_ATOP),
            cardWidth, cardHeight,
            roundRateByHeight, true,
            ZConst.AlignHorizontal.Center,
            ZConst.AlignVertical.Center), cardWidth, cardHeight
    )
    private val entityBack = ZEntityImage2(viewHost,
        viewHost.viewResourcePool.getSealedCardBacksideImage(
            viewHost.viewResourcePool.getRoundRectClipImage(
                viewHost.viewResourcePool.getUrlImage(cardData.card.backsideImageUrl()),
                cardWidth, cardHeight,
                roundRateByHeight, true,
                ZConst.AlignHorizontal.Center,
                ZConst.AlignVertical.Center),
            cardData.backSealImageUrl), cardWidth, cardHeight
    )

    /**
     * True only once all three faces can draw, so callers can wait before drawing any of them.
     */
    val isReady get() = entityThumb.readyToDraw() && entityFront.readyToDraw() && entityBack.readyToDraw()

    fun getEntity(face: Face) = when(face) {
        Face.Thumb -> entityThumb
        Face.Front -> entityFront
        Face.Back -> entityBack
    }

    fun drawCard(face: Face, canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float) : Boolean {
        // Draws at offset 0,0, so the caller positions the canvas; returns drawMeCore's result
        // unchanged.
        return getEntity(face).drawMeCore(canvas, now, renderCount, alphaRate, 0f, 0f)
    }

    fun readyToDraw(face: Face) = getEntity(face).readyToDraw()
}
