/*
 * Mirrors the east-to-west fold in time: show(p) matches FlipDirE2W.hide(1 - p) and hide(p)
 * matches FlipDirE2W.show(1 - p). The left edge stays at x = 0, and the right edge moves opposite
 * to its pinch.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirW2E(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * The right edge sits at ww * progress, so the center shift uses the remaining width ww * (1 -
     * progress) / 2; with ww = 100 at progress 0.25 that is 37.5.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * (1f - progress)
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, deltaVertical,
            deltaHorizontal, 0f,
            deltaHorizontal, hh,
            0f, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) ww * (1f - progress) / 2f else 0f, 0f)
        return matrix
    }

    /**
     * Identity at 0; at 1 the right edge reaches x = 0 with the full pinch.
     */
    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * progress
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, 0f,
            ww - deltaHorizontal, deltaVertical,
            ww - deltaHorizontal, hh - deltaVertical,
            0f, hh
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }
}
