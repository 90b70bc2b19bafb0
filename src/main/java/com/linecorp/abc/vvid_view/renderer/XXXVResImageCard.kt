/*
 * Holds a card's fixed proportions of 295 by 515 units and derives the card size, corner radius
 * and inner video rect from them in stateless companion functions.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.RectF

class XXXVResImageCard {
    companion object {
        // Default card layout unit size.
        val XXX_UnitWidth = 295f

        val XXX_UnitHeight = 515f

        val XXX_RoundRate = 25f / 515f

        val XXX_RoundRateIsByHeight = true

        /**
         * Fills in the missing dimension at the 295:515 ratio and returns [width, height]; a
         * height of 1030 gives a width of 590.
         */
        fun XXX_ComputeCardSize(size: Float, sizeIsHeight: Boolean): FloatArray {
            if (sizeIsHeight) {
                return floatArrayOf(
                    XXX_UnitWidth / XXX_UnitHeight * size, size
                )
            } else {
                return floatArrayOf(
                    size, size * (XXX_UnitHeight / XXX_UnitWidth),
                )
            }
        }

        /**
         * A height of 1030 gives 1030 * 25 / 515 = 50.
         */
        fun XXX_ComputeCardRoundSize(height: Float): Float {
            return height * XXX_RoundRate
        }

        fun XXX_ComputeInnerFrameVideoRect(cardRect: RectF): RectF {
            val round = XXX_ComputeCardRoundSize(cardRect.height())

            // Margins between the card frame and the inner video rect.
            val marginL = 0f
            val marginT = 0f
            val marginR = 0f
            val marginB = 0f

            // Returns a new RectF inset by the margins; with all four at 0, its bounds equal
            // cardRect's.
            return RectF(
                (cardRect.left + marginL),
                (cardRect.top + marginT),
                (cardRect.right - marginR),
                (cardRect.bottom - marginB)
            )
        }
    }
}
