/*
 * Supplies two pieces of flip rendering for a rounded card: a shading image and a transformation
 * matrix for a given flip rate. The shading is a horizontal gradient from black at 62% alpha to
 * fully transparent, clipped to the card's rounded rectangle. computeMatrix picks one of two
 * center flip directions by the sign of the rate and stores each computed matrix in a table keyed
 * by the rate in thousandths.
 */
package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.res.ZResImage

import java.util.Hashtable

open class ACardViewFlipComputer(val vHost: ZHost, cardWidth: Float, cardHeight: Float, cardRoundRateByHeight: Float) {

    // flip gradation ----------------------------------------------------

    private val flipGradRes : ZResImage

    init {

        flipGradRes = vHost.getResourcePool().getRoundRectClipImage(
                vHost.getResourcePool().getLinearGradient(0f, 0f, 1f, 0f,
                        intArrayOf(
                                ZColor.AlphaColor(Color.BLACK, 0.62f),
                                0
                        ),
                        floatArrayOf(0.0f, 1.0f)
                ),
                cardWidth, cardHeight, cardRoundRateByHeight, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)
    }

    fun drawFlipGradation (canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float) {
        flipGradRes.draw(canvas, now, atRect, alphaRate)
    }
    // flip gradation ----------------------------------------------------

    private val MatrixHash = Hashtable<Int, Matrix>()

    private var plusFlipDir : FlipDir = FlipDir.Dir.Make(FlipDir.Dir.EastToWestCenter, cardWidth, cardHeight, 1.0f, true)
    private var minusFlipDir : FlipDir = FlipDir.Dir.Make(FlipDir.Dir.WestToEastCenter, cardWidth, cardHeight, 1.0f, true)

    fun computeMatrix(flipRate: Float): Matrix? {
        // Rates are keyed in thousandths, truncated toward zero: 0.25 becomes 250, and any rate
        // smaller than 0.001 in size becomes 0, which means no transform, so the method returns
        // null.
        var tgTX = (flipRate * 1000.0f).toInt()
        if ( tgTX == 0 ) {
            return null
        }

        if (! MatrixHash.contains(tgTX)) {
            val rv = tgTX / 1000.0f
            // A positive rate uses the east-to-west direction with 1 - rate, and a negative one
            // uses the west-to-east direction with 1 + rate, so 0.25 and -0.25 both request 0.75,
            // from opposite sides.
            val cMatrix = if (rv < 0.0f) {
                minusFlipDir.getShowMatrix(1.0f + rv)
            } else if (rv > 0.0f) {
                plusFlipDir.getShowMatrix(1.0f - rv)
            } else {
                null
            }

            if (cMatrix == null) {
                return null
            } else {
                MatrixHash.put(tgTX, cMatrix)
            }
        }

        return MatrixHash.get(tgTX)
    }

}
