/*
 * Folds the rectangle vertically: the bottom edge moves between y = 0 and hh while the narrowed
 * edge shrinks by ComputeDeltaWidth on both sides. With ww = 100, hh = 200, that pinch is 5 + 30 =
 * 35 at full strength.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirN2S(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * Progress 1 lifts the bottom edge to y = 0, and with IsCenterFlip the quad moves down by half
     * the lost height.
     */
    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = hh * progress
        val deltaHorizontal = ComputeDeltaWidth(ww, hh) * progress
        val dst = floatArrayOf(
            0f, 0f,
            ww, 0f,
            ww - deltaHorizontal, hh - deltaVertical,
            deltaHorizontal, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(0f, if (IsCenterFlip) deltaVertical / 2f else 0f)
        return matrix
    }

    /**
     * Here the top edge is narrowed instead, and progress 0 is the collapsed state.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = hh * (1f - progress)
        val deltaHorizontal = ComputeDeltaWidth(ww, hh) * (1f - progress)
        val dst = floatArrayOf(
            deltaHorizontal, 0f,
            ww - deltaHorizontal, 0f,
            ww, hh - deltaVertical,
            0f, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(0f, if (IsCenterFlip) deltaVertical / 2f else 0f)
        return matrix
    }
}
