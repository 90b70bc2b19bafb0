/*
 * Mirrors the centered east-to-west fold in time: show(p) matches FlipDirE2WCenter.hide(1 - p) and
 * hide(p) matches its show(1 - p). One vertical edge spreads past 0 and hh while the other pinches
 * by the same amount.
 */
package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

class FlipDirW2ECenter(width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean) : FlipDir(width, height, captureRate, isCenterFlip) {

    /**
     * With ww = 100, hh = 200, progress 0.5, the right edge sits at x = 50 spanning y
     * -12.5..212.5, the left edge spans 12.5..187.5, and the shift is 25.
     */
    override fun getShowMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * (1f - progress)
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, deltaVertical,
            deltaHorizontal, -deltaVertical,
            deltaHorizontal, hh + deltaVertical,
            0f, hh - deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) ww * (1f - progress) / 2f else 0f, 0f)
        return matrix
    }

    /**
     * Here the left edge spreads and the right edge pinches, reaching x = 0 at progress 1.
     */
    override fun getHideMatrix(progress: Float): Matrix {
        val deltaVertical = ComputeDeltaHeight(ww, hh) * progress
        val deltaHorizontal = ww * progress
        val dst = floatArrayOf(
            0f, -deltaVertical,
            ww - deltaHorizontal, deltaVertical,
            ww - deltaHorizontal, hh - deltaVertical,
            0f, hh + deltaVertical
        )
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, src.size shr 1)
        matrix.postTranslate(if (IsCenterFlip) deltaHorizontal / 2f else 0f, 0f)
        return matrix
    }
}
