package com.linecorp.abc.z.looper.flip

import android.graphics.Matrix

/**
 *
 * @param width width before scaling by [CaptureRate]
 * @param height height before scaling by [CaptureRate]
 * @property CaptureRate capture rate
 * @property IsCenterFlip whether the flipped image is translated to stay centered
 */
abstract class FlipDir(width: Float, height: Float, protected val CaptureRate: Float, protected val IsCenterFlip: Boolean) {
    /**
     * Stays private and is not read by any code in this class.
     */
    private val RenderScale = 1 / CaptureRate
    protected val ww = width * CaptureRate
    protected val hh = height * CaptureRate

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left. Every dst must list its corners
     * in this order, since setPolyToPoly pairs points by index; four pairs give a perspective
     * mapping.
     */
    protected val src = floatArrayOf(
        0f, 0f,
        ww, 0f,
        ww, hh,
        0f, hh
    )

    abstract fun getShowMatrix(rate: Float): Matrix
    abstract fun getHideMatrix(rate: Float): Matrix

    /**
     * Reduces to .05 * height + .15 * width: 100 wide, 200 high gives 10 + 15 = 25. A zero height
     * yields NaN.
     */
    protected fun ComputeDeltaHeight(width: Float, height: Float): Float = .05f * height + .15f * height * (width / height)
    /**
     * Reduces to .05 * width + .15 * height. A zero width yields NaN.
     */
    protected fun ComputeDeltaWidth(width: Float, height: Float): Float = .05f * width + .15f * width * (height / width)

    enum class Dir {
        EastToWest,
        EastToWestCenter,
        WestToEast,
        WestToEastCenter,
        NorthToSouth,
        SouthToNorth;

        companion object {
            // Creates the flip implementation for the given direction
            fun Make(dir: Dir, width: Float, height: Float, captureRate: Float, isCenterFlip: Boolean): FlipDir = when (dir) {
                EastToWest -> FlipDirE2W(width, height, captureRate, isCenterFlip)
                WestToEast -> FlipDirW2E(width, height, captureRate, isCenterFlip)
                NorthToSouth -> FlipDirN2S(width, height, captureRate, isCenterFlip)
                SouthToNorth -> FlipDirS2N(width, height, captureRate, isCenterFlip)
                EastToWestCenter -> FlipDirE2WCenter(width, height, captureRate, isCenterFlip)
                WestToEastCenter -> FlipDirW2ECenter(width, height, captureRate, isCenterFlip)
            }
        }
    }
}
