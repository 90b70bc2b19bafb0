/*
 * Turns a card flip rate into a transform Matrix and draws the shading shown during a flip.
 * Negative rates use a west-to-east FlipDir and positive rates an east-to-west one, both sized to
 * the card. Results are stored in MatrixHash keyed by the rate in thousandths.
 */
package com.linecorp.abc.vvid_view.templates

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.res.ZResImage
import java.util.Hashtable

open class CardFlipComputer(
        val viewHost: ViewHost,
        val cardWidth: Float, val cardHeight: Float) {

    private var minusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.WestToEast, cardWidth, cardHeight, 1F, true)
    private var plusFlipDir = FlipDir.Dir.Make(FlipDir.Dir.EastToWest, cardWidth, cardHeight, 1F, true)
    /**
     * A horizontal gradient from black at 0.62 alpha to transparent, clipped to a card-sized
     * rounded rect whose corner size is passed as a fraction of cardHeight.
     */
    private val flipGradRes: ZResImage = viewHost.resourcePool.getRoundRectClipImage(
            viewHost.resourcePool.getLinearGradient(0F, 0F, 1F, 0F,
                    intArrayOf(ZColor.AlphaColor(0xFF000000.toInt(), 0.62F), 0),
                    floatArrayOf(0F, 1F)),
            cardWidth, cardHeight,
            com.linecorp.abc.vvid_view.renderer.XXXVResImageCard.XXX_ComputeCardRoundSize(cardHeight) / cardHeight,
            true,
            ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)

    fun drawFlipGradation(canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float) {
        flipGradRes.draw(canvas, now, atRect, alphaRate)
    }


    private val MatrixHash = Hashtable<Int, Matrix>()

    fun computeMatrix(flipRate: Float): Matrix? {
        // Truncates toward zero: 0.4567 gives 456 and then plusFlipDir.getShowMatrix(0.544); -0.25
        // gives -250 and then minusFlipDir.getShowMatrix(0.75); any rate strictly between -0.001
        // and 0.001 gives 0 and no matrix.
        val flipRateLevel = (flipRate * 1000).toInt()
        if (flipRateLevel == 0) {
            return null
        }
        if (!MatrixHash.contains(flipRateLevel)) {
            val restFlipRate = flipRateLevel / 1000F
            val flipMatrix = if (restFlipRate < 0)
                minusFlipDir.getShowMatrix(restFlipRate + 1F)
            else if (restFlipRate > 0)
                plusFlipDir.getShowMatrix(1F - restFlipRate)
            else
                null
            if (flipMatrix == null) {
                return null
            }
            MatrixHash[flipRateLevel] = flipMatrix
        }
        return MatrixHash[flipRateLevel]
    }

}
