/*
 * Gives the north-to-south vertical fold with time reversed: hide(p) equals FlipDirN2S.show(1 - p)
 * and show(p) equals FlipDirN2S.hide(1 - p). The top edge stays at y = 0, so the bottom edge
 * carries the motion.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirS2N(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * Progress 0 is identity; at 1 the bottom edge meets the top and the top edge is pinched by
     * the full ComputeDeltaWidth.
     */
    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = hh * progress
        val deltaHorizontal = ComputeDeltaWidth(ww, hh) * progress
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

    /**
     * Progress 1 is identity; at 0 the bottom edge sits at y = 0 and is pinched inward.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = hh * (1f - progress)
        val deltaHorizontal = ComputeDeltaWidth(ww, hh) * (1f - progress)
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
}
