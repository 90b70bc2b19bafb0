/*
 * Lays out the card list: at construction it sizes one ACardView for the initial card data,
 * centers it horizontally at the scene's cardY and adds it as a child. The scene's
 * bottomMenuHeight and cardY must already hold values when this runs.
 */
package com.linecorp.abc.vvid_view.cardlist

import android.graphics.RectF
import com.linecorp.abc.z.ZComponent

class CardList constructor(
    private val scene: CardListScene,

    width: Float,
    height: Float,

    initCardData: ACardViewData
) : ZComponent(scene.host, width, height) {
    init {
        computeCardRect(initCardData).also { cardRect ->
            ACardView(scene.viewHost, cardRect.width(), cardRect.height(), initCardData).also { cardView ->
                cardView.makeSetter(ZComponent.SingleValuePropertyType.X).set(cardRect.left)
                cardView.makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.top)
                addChild(cardView)
            }
        }
    }

    private fun computeCardRect(cardData: ACardViewData) : RectF {
        // カードの上下左右のマージン
        val widthMargin = size(30f)
        val cardMargin = size(12f)
        // カードターゲットの高さ
        val targetCardHeight = size(13f)

        val top = scene.cardY
        val fullHeight = height() - scene.bottomMenuHeight - widthMargin - cardMargin
        // height合わせ
        var cardWidth = size(274f)
        var cardHeight = cardData.card.computeSize(cardWidth, false).y
        val limitHeight = fullHeight - top
        // The width starts at 274 scaled by size; if the height derived from it exceeds the room
        // below top, the height is clamped and the width is recomputed from it through
        // computeSize.
        if (cardHeight > limitHeight) {
            cardHeight = limitHeight
            cardWidth = cardData.card.computeSize(cardHeight, true).x
        }
        // カードターゲットの高さを入れて、マージン特殊対応
        val bottom = top + cardHeight + targetCardHeight

        assert(height() - scene.bottomMenuHeight - widthMargin == bottom)

        return RectF(0f, 0f, cardWidth, cardHeight).apply {
            // Inside apply, width() is the rect's own, so left = (list width - card width) / 2;
            // for example, 400 and 274 give 63.
            offsetTo((this@CardList.width() - width()) / 2f, top)
        }
    }
}
