/*
 * Turns a signed flip rate into a perspective matrix for the card and supplies the shading
 * gradient drawn during a flip. Negative rates use the west-to-east direction, positive rates
 * east-to-west.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.res.ZResImage

import java.util.Hashtable

open class CardFlipComputer(val vHost: ZHost, cardWidth: Float, cardHeight: Float, cardRoundRateByHeight: Float) {
    private var minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.WestToEast, cardWidth, cardHeight, 1f, true)
    private var plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.EastToWest, cardWidth, cardHeight, 1f, true)

    private val MatrixHash = Hashtable<Int, Matrix>()

    /**
     * A horizontal gradient from 62%-alpha black to transparent, clipped to the card's rounded
     * rectangle.
     */
    private val flipGradRes: ZResImage = vHost.resourcePool.getRoundRectClipImage(
        vHost.resourcePool.getLinearGradient(
            0f, 0f, 1f, 0f,
            intArrayOf(ZColor.AlphaColor(0xFF000000.toInt(), 0.62f), 0), floatArrayOf(0f, 1f)
        )
        , cardWidth, cardHeight, cardRoundRateByHeight, true
        , ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
    )

    fun drawFlipGradation(canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float) = flipGradRes.draw(canvas, now, atRect, alphaRate)

    fun computeMatrix(flipRate: Float): Matrix? {
        // Quantizes to thousandths, truncating toward zero: 0.2504 gives key 250, and any rate
        // smaller than 0.001 in size gives 0 and no matrix, which callers draw untransformed.
        val key = (flipRate * 1000f).toInt()
        if (key == 0) {
            return null
        }
        if (!MatrixHash.contains(key)) {
            var rate =  (key) / 1000f
            var m: Matrix? = null
            when {
                // The remaining turn is passed on: rate -0.3 asks the west-to-east direction for
                // 0.7, and rate 0.25 asks east-to-west for 0.75.
                rate < 0 -> {
                    m = minusFlipDir.getShowMatrix(1 + rate)
                }
                rate > 0 -> {
                    m = plusFlipDir.getShowMatrix(1 - rate)
                }
            }
            // A null matrix is returned without being stored.
            if (m == null) {
                return null
            }
            MatrixHash[key] = m
        }
        return MatrixHash[key]
    }
}
