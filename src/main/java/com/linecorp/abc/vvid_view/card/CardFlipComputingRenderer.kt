/*
 * Draws a card turning about its vertical axis for a flip rate whose whole part counts half-turns
 * and whose sign gives the direction. Callers register front and back drawing callbacks with the
 * chainable setters, then call renderingFlip each frame. That call interpolates faint ghost frames
 * from the previous rate, then folds each rate into a single half-turn, chooses the side, applies
 * the matrix from computeMatrix, draws a thickness edge and finally the side's content with
 * gradient shading.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZHost

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.ceil

class CardFlipComputingRenderer(vHost: ZHost, round: Float, val cardWidth: Float, val cardHeight: Float, val thick: Float = 0f
                                , val cardFrameColor: Int)
    : CardFlipComputer(vHost, cardWidth, cardHeight, round / cardHeight) {

    fun interface CompRenderer {
        fun renderingComp(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float)
    }

    val renderingRect = RectF(0f, 0f, cardWidth, cardHeight)

    private val CardPath = Path()

    init {
        CardPath.addRoundRect(renderingRect, round, round, Path.Direction.CW)
    }

    private val paintCardThick = Paint().apply { style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 1f
        isAntiAlias = true
    }

    private val cardThickColor = ZColor.MixColor(0xff000000.toInt(), cardFrameColor, 0.2f)

    /**
     * Rate of the previous renderingFlip call, starting at 0.
     */
    private var beforeFlipRate = 0f

    private var mFrontCompRenderer: CompRenderer? = null
    private var mBackCompRenderer: CompRenderer? = null

    fun setFrontRenderer(renderer: CompRenderer): CardFlipComputingRenderer {
        mFrontCompRenderer = renderer
        return this
    }

    fun setBackRenderer(renderer: CompRenderer): CardFlipComputingRenderer {
        mBackCompRenderer = renderer
        return this
    }

    fun renderingFlip(canvas: Canvas, now: Long, renderCount: Long, flipRate: Float, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Draws intermediate ghost frames when the flip rate jumps by more than 0.1
        var ghostCount = ((flipRate - beforeFlipRate).absoluteValue / 0.1f).toInt()
        for (i in 0 until ghostCount) {
            renderingFlipThread(canvas, now, renderCount, beforeFlipRate + (flipRate - beforeFlipRate) * i / ghostCount, alphaRate * i / ghostCount, myAbsX, myAbsY, true)
        }
        renderingFlipThread(canvas, now, renderCount, flipRate, alphaRate, myAbsX, myAbsY, false)
        beforeFlipRate = flipRate
    }

    private var m: Matrix? = null
    /**
     * The matrix of the last pass drawn, which is the main frame, or null when its rate quantizes
     * to zero.
     */
    val currentMatrix get() = m

    private fun renderingFlipThread(canvas: Canvas, now: Long, renderCount: Long, flipRate_: Float, alphaRate: Float, myAbsX: Float, myAbsY: Float, isGhost: Boolean) {
        // The whole part picks the side in the order A, B, B, A, A: ceil(n/2) is 0, 1, 1, 2, 2 for
        // n from 0 to 4.
        val frontBackLayerCount = Math.floor(flipRate_.absoluteValue.toDouble()).toFloat().toInt()
        var localRate = (flipRate_.absoluteValue - frontBackLayerCount)
        val isSideA = (ceil(frontBackLayerCount / 2.0) % 2) == 0.0
        // Folds the rate into -1..1: 1.25 gives -0.75 and -1.25 gives 0.75, so each odd half-turn
        // continues in the opposite direction.
        val flipRate: Float =
            when {
                flipRate_ < 0f ->
                    if (frontBackLayerCount % 2 == 0) -localRate else  1f - localRate
                flipRate_ > 0f ->
                    if (frontBackLayerCount % 2 == 0) localRate else localRate - 1f
                else -> localRate
            }
        val m = computeMatrix(flipRate)
        this.m = m
        if (m != null) {
            // Edge offset opposite to the rate's sign: thick 8 and rate 0.5 give -4, so the canvas
            // first shifts by 2 and four edge layers step to -1, -2, -3 and -4.
            val through = flipRate * -thick
            var _lcr = if (flipRate < 0f) 1f - localRate else localRate
            val flipRate2 = if (flipRate < 0f) 1 + flipRate else 1 - flipRate
            val flipRate3 = (flipRate2 - 0.1f)
            val gColor0: Int
            val flipRate4: Float
            // Near edge-on the edge colour blends toward white, otherwise toward black: size 0.95
            // gives white at 0.35, and 0.5 gives black at about 0.31.
            if (flipRate3 < 0f) {
                gColor0 = 0xFFFFFFFF.toInt()
                flipRate4 = -flipRate3 * 7f
            } else {
                gColor0 = 0xFF000000.toInt()
                flipRate4 = flipRate3 * 0.7777778f
            }
            val gColor = ZColor.MixColor(gColor0, cardThickColor, flipRate4)
            paintCardThick.color = gColor
            val diffScale = thick * 0.2f * _lcr.absoluteValue / cardWidth

            canvas.save()
            canvas.translate(-through / 2, 0f)
            // Ghost frames skip the edge; each later layer is squeezed a little more vertically
            // about mid-height.
            if (! isGhost) {
                val flipPath = Path()
                flipPath.addPath(CardPath)
                flipPath.transform(m)
                val thickRenderCount = Math.ceil(through.absoluteValue.toDouble()).toFloat().toInt()
                for (f in 0 until thickRenderCount) {
                    val rate = (f + 1f) / thickRenderCount
                    canvas.save()
                    canvas.translate(through * rate, 0f)
                    canvas.scale(1f, 1f - rate * diffScale, 0f, renderingRect.height() / 2f)
                    canvas.drawPath(flipPath, paintCardThick)
                    canvas.restore()
                }
            }

            canvas.save()
            canvas.concat(m)
            renderingFlipCore(canvas, now, renderCount, flipRate, isSideA, alphaRate, myAbsX, myAbsY)
            canvas.restore()

            canvas.restore()
        } else {
            renderingFlipCore(canvas, now, renderCount, flipRate, isSideA, alphaRate, myAbsX, myAbsY)
        }
    }

    private fun renderingFlipCore(canvas: Canvas, now: Long, renderCount: Long, flipRate: Float, isSideA: Boolean, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Shading grows with the turn and is full from size 0.5: rate 0.3 gives 0.6.
        var f = (abs(flipRate) * 2f)
        if (f < 0f) {
            f = 0f
        } else if (f > 1f) {
            f = 1f
        }

        renderingView(canvas, now, renderCount, flipRate, isSideA, alphaRate, myAbsX, myAbsY)

        // Zero and positive rates mirror the gradient so its dark end falls on the other side.
        if (flipRate < 0f) {
            drawFlipGradation(canvas, now, renderingRect, f * alphaRate)
        } else {
            canvas.save()
            canvas.scale(-1f, 1f, renderingRect.centerX(), renderingRect.centerY())
            drawFlipGradation(canvas, now, renderingRect, f * alphaRate)
            canvas.restore()
        }
    }

    private fun renderingView(canvas: Canvas, now: Long, renderCount: Long, flipRate: Float, isSideA: Boolean, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // An unset front renderer leaves side A blank, and side B too unless a back renderer is
        // set.
        if (isSideA) {
            mFrontCompRenderer?.renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        } else {
            if (mBackCompRenderer != null) {
                mBackCompRenderer?.renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
            } else {
                // Without a back renderer the front is drawn mirrored
                canvas.save()
                canvas.scale(-1f, 1f, renderingRect.centerX(), renderingRect.centerY())
                mFrontCompRenderer?.renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
                canvas.restore()
            }
        }
    }
}
