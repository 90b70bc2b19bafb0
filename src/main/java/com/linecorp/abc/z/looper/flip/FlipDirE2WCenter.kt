/*
 * Folds horizontally like the plain east-to-west variant, but both vertical edges tilt. One edge
 * is pinched inward while the other spreads past 0 and hh by the same amount, so the quad stays
 * symmetric about y = hh / 2.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirE2WCenter(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * Progress 0 puts the right edge at x = 0; the left edge spreads outward and the right edge is
     * pinched, and hide swaps these roles.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * (1f - progress)
        val deltaHorizontal = ww * (1f - progress)
        val dst = floatArrayOf(
            0f, -deltaVertical,
            ww - deltaHorizontal, deltaVertical,
            ww - deltaHorizontal, hh - deltaVertical,
            0f, hh + deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        // With IsCenterFlip, shifting by half the lost width keeps the narrowed quad centered in
        // the ww span.
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }

    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * progress
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, deltaVertical,
            ww - deltaHorizontal, -deltaVertical,
            ww - deltaHorizontal, hh + deltaVertical,
            0f, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }
}
