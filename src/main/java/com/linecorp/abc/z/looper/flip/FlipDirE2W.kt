/*
 * Maps the capture-scaled rectangle onto a quad whose right edge slides between x = 0 and ww. One
 * vertical edge is pinched by ComputeDeltaHeight to add perspective, and each call builds a new
 * Matrix from the four corner pairs.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirE2W(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * Progress 1 gives identity and 0 collapses the right edge onto x = 0; with ww = 100, hh =
     * 200, progress 0.5, the pinch is 25 * 0.5 = 12.5, so the right edge sits at x = 50 over y
     * 12.5..187.5 and the center shift is 25.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * (1f - progress)
        val deltaHorizontal = ww * (1f - progress)
        val dst = floatArrayOf(
            0f, 0f,
            ww - deltaHorizontal, deltaVertical,
            ww - deltaHorizontal, hh - deltaVertical,
            0f, hh
        )
        val matrix = Matrix()
        // src.size shr 1 is the corner count, 4, which setPolyToPoly needs for a full perspective
        // fit.
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }

    /**
     * Runs the opposite way: identity at 0, with the left edge pinched and the right edge keeping
     * full height.
     */
    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * progress
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, deltaVertical,
            ww - deltaHorizontal, 0f,
            ww - deltaHorizontal, hh,
            0f, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }
}
