/*
 * A round-rect shadow for a card, with the corner radius in pixels taken as card height × round
 * rate, e.g. 400 × 0.05 = 20, in the card's sub colour.
 */
package com.linecorp.abc.vvid_view.card

import com.linecorp.abc.vvid_view.ui.VRendererRoundRectShadow
import com.linecorp.abc.z.ZHost

class VRendererCardShadow(vHost: ZHost, cardData: CardViewerData, val cardWidth: Float, val cardHeight: Float) :
    VRendererRoundRectShadow(vHost,
        cardWidth,
        cardHeight,
        cardHeight * cardData.roundRateByHeight,
        cardData.subColor
    ) {

}
