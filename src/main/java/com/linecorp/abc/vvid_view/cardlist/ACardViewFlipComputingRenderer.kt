/*
 * Draws a flipping card on a Canvas through the matrix ACardViewFlipComputer computes for a signed
 * rotation. Each renderingFlip call draws faint ghost frames between the previous and new flip
 * rate, then the real frame, and keeps the rate in beforeFlipRate for the next call. A frame turns
 * the rate into a rotation between -1 and 1 and a face, draws the card edge as stacked outline
 * copies, then the face with a gradient shade. Faces come from the front and back CompRenderer;
 * without a back renderer the front is drawn mirrored.
 */
package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZHost
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * round is passed up as a fraction of cardHeight, e.g. 12 on a 240-high card gives 0.05.
 */
class ACardViewFlipComputingRenderer constructor(
    vHost: ZHost,
    round: Float, // 角丸半径
    val cardWidth: Float,
    val cardHeight: Float,
    val thick: Float = 0f,    // カードの厚み
    val cardFrameColor: Int   // フレームカラー
) : ACardViewFlipComputer(
    vHost,
    cardWidth,
    cardHeight,
    round / cardHeight
) {
    // [カードレンダラ]
    interface CompRenderer {
        fun renderingComp(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float)
    }

    // [カードレンダラ](表)
    private var mFrontCompRenderer: CompRenderer? = null
    // [カードレンダラ](裏)
    private var mBackCompRenderer: CompRenderer? = null

    fun setFrontRenderer(renderer: CompRenderer) = apply {
        mFrontCompRenderer = renderer
    }

    fun setBackRenderer(renderer: CompRenderer) = apply {
        mBackCompRenderer = renderer
    }

    /**
     * Starts at 0, so the first call ghosts from the unflipped card.
     */
    private var beforeFlipRate = 0f
    fun renderingFlip(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        flipRate: Float,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // 前の状態と現在の状態から何枚の描画をすれば良さげかを決定する
        val rateDif = flipRate - beforeFlipRate
        // One ghost per whole 0.1 of change: going from 0 to 0.35 gives 3 ghosts at rates 0, 0.117
        // and 0.233 with alpha factors 0, 1/3 and 2/3; smaller changes draw no ghosts.
        val renderingCount = (abs(rateDif) / 0.1f).toInt()
        // 中間形状を作る
        for (vIdx in 0 until renderingCount) {
            val vRatioLast = vIdx.toFloat() / renderingCount
            val vRatio = beforeFlipRate + rateDif * vRatioLast
            renderingFlipThread(canvas, now, renderCount, vRatio, vRatioLast * alphaRate, myAbsX, myAbsY, true)
        }
        renderingFlipThread(canvas, now, renderCount, flipRate, alphaRate, myAbsX, myAbsY, false)
        // Updated after the final draw so the next call measures its change from this frame.
        beforeFlipRate = flipRate
    }

    /**
     * Declared before mCardPath, whose initializer reads it; placed below it, it would still be
     * null at that point.
     */
    val renderingRect = RectF(0f, 0f, cardWidth, cardHeight)
    /**
     * Matrix of the latest frame drawn, ghost or real; null before any draw or when computeMatrix
     * gives null.
     */
    val currentMatrix get() = mCurrentMatrix
    private var mCurrentMatrix: Matrix? = null
    private fun renderingFlipThread(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        flipRate: Float,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float,
        isGhost: Boolean
    ) {
        val absRate = abs(flipRate)
        // 回転数
        val vRotNum = floor(absRate).toInt()
        // 現在の回転率
        var vRotRate = absRate - vRotNum   // 0 ～ 1
        // 描画タイミング
        val vRotRateRenderingModulo = ceil(vRotNum / 2.0) % 2
        // The face changes at each odd whole turn: vRotNum 0 is front, 1 and 2 back, 3 and 4
        // front.
        val isFront: Boolean = (vRotRateRenderingModulo == 0.0)
        // 回転状態から回転率
        vRotRate = if (flipRate < 0f) {
            // Examples: 0.3 stays 0.3, 1.3 gives -0.7, -0.3 gives -0.3 and -1.3 gives 0.7.
            if (vRotNum % 2 == 0)
                -vRotRate
            else
                1f - vRotRate
        } else if (flipRate > 0 && vRotNum % 2 != 0) {
            vRotRate - 1f
        } else {
            vRotRate
        }
        // 描画Matrixを合成
        val vMatrix = computeMatrix(vRotRate)
        mCurrentMatrix = vMatrix

        // 描画行列[Matrix]が存在する場合描画行列を適用した状態でviewを描画する
        if (vMatrix != null) {
            // X 方向のあるべき厚みを算出
            val ghostedThick = -thick * vRotRate
            // 中間形状に適当な色を付ける
            var brightness = if (vRotRate < 0f) vRotRate + 1f else 1f - vRotRate
            // brightness starts at 1 - |vRotRate|; when |vRotRate| is above 0.9 it mixes white at
            // up to 0.7 (0.95 gives 0.35), otherwise black at 7/9 of the value, which is 0.7 at
            // rotation 0.
            brightness -= 0.1f
            var shadowColor = 0xff000000L.toInt()
            if (brightness < 0) {
                brightness = -brightness
                shadowColor = 0xffffffffL.toInt()
                brightness *= 7f
            } else {
                brightness *= 7f / 9f
            }
            paintCardThick.color = ZColor.MixColor(shadowColor, cardThickColor, brightness)


            val ghostedRate = if (vRotRate < 0f) 1f - (absRate - vRotNum) else absRate - vRotNum
            val ghostedScan = thick * 0.2f * ghostedRate / cardWidth

            canvas.save()
            // Shifts by half the edge width, opposite the slices; this save pairs with the outer
            // of the two final restores.
            canvas.translate(-ghostedThick / 2f, 0f)
            // スライドする面の残像を描く
            if (!isGhost) {
                val ghostedPath = Path()
                ghostedPath.addPath(mCardPath)
                ghostedPath.transform(vMatrix)
                // One slice per pixel of edge width, so thick 0 draws none; thick 10 at vRotRate
                // 0.5 gives 5 slices, each 1 px further over and a little shorter about the
                // vertical center.
                var ghostedCount = ceil(abs(ghostedThick)).toInt()
                for (vIdx in 0 until ghostedCount) {
                    val scanRate = (vIdx + 1f) / ghostedCount
                    canvas.save()
                    canvas.translate(ghostedThick * scanRate, 0f)
                    canvas.scale(
                        1f,
                        1f - ghostedScan * scanRate,
                        0f,
                        renderingRect.height() / 2f
                    )
                    canvas.drawPath(ghostedPath, paintCardThick)
                    canvas.restore()
                }
            }
            canvas.save()
            canvas.concat(vMatrix)
            // カードの表or裏を描画する
            renderingFlipCore(
                canvas,
                now,
                renderCount,
                vRotRate,
                isFront,
                alphaRate,
                myAbsX,
                myAbsY
            )
            canvas.restore()
            canvas.restore()
        } else {
            // 描画行列[Matrix]が無い場合はviewをそのまま描画する
            renderingFlipCore(
                canvas,
                now,
                renderCount,
                vRotRate,
                isFront,
                alphaRate,
                myAbsX,
                myAbsY
            )
        }
    }

    // 反転時の表示effect用Path
    private val mCardPath = Path().apply {
        addRoundRect(renderingRect, round, round, Path.Direction.CW)
    }
    // カード厚み描画用のペイント
    private val paintCardThick = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 1f
    }
    // カード厚みの描画カラー
    private val cardThickColor = ZColor.MixColor(0xff000000.toInt(), cardFrameColor, 0.2f)

    private fun renderingFlipCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        flipRate: Float,
        isFront: Boolean,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // 不透明度算出
        var opaque = 2 * abs(flipRate)
        // A rate of 0.3 gives 0.6, from 0.5 up the value is 1, and a flat card gets no shade.
        if (opaque < 0) {
            opaque = 0f
        } else if (opaque > 1) {
            opaque = 1f
        }
        // カードの表or裏実体描画
        renderingView(canvas, now, renderCount, flipRate, isFront, alphaRate, myAbsX, myAbsY)
        // 暗転処理
        if (flipRate < 0) {
            // Positive rotation mirrors the gradient horizontally about the card center.
            drawFlipGradation(canvas, now, renderingRect, opaque * alphaRate)
        } else {
            canvas.apply {
                save()
                scale(-1f, 1f, renderingRect.centerX(), renderingRect.centerY())
                drawFlipGradation(canvas, now, renderingRect, opaque * alphaRate)
                restore()
            }
        }
    }

    private fun renderingView(canvas: Canvas, now: Long, renderCount: Long, flipRate: Float, isFront: Boolean, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // With neither renderer set, nothing is drawn for either face.
        if (isFront) {
            // 【CARD表】描画する
            mFrontCompRenderer?.renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        } else {
            // 【CARD裏】描画する
            mBackCompRenderer?.apply {
                renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
            } ?:
            // カード裏描画設定がない場合は表ページをY軸反転 x -1で描画する
            canvas.apply {
                save()
                scale(-1f, 1f, renderingRect.centerX(), renderingRect.centerY())
                mFrontCompRenderer?.renderingComp(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
                restore()
            }
        }
    }
}
