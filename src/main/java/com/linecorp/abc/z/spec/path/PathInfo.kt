/*
 * Parses the SVG path string once with ZPathTool.makePath and records its bounds' width and
 * height. exportPath hands out a new Path filled from the stored one, so callers can change it
 * without touching the source.
 */
package com.linecorp.abc.z.spec.path

import android.graphics.Path
import android.graphics.RectF

import com.linecorp.abc.z.ZPathTool

class PathInfo(svg: String) {
    private val pathSrc: Path
    private val unitWidth: Float
    private val unitHeight: Float

    fun exportPath(): Path {
        val newp = Path()
        newp.addPath(pathSrc)
        return newp
    }

    fun computeHeight(width: Float): Float {
        // Height-to-width ratio of the parsed bounds: for bounds 200 wide and 100 high, width 50
        // gives 25. A zero-width path makes the ratio infinite or NaN.
        val per: Float = unitHeight.toFloat() / unitWidth.toFloat()
        return width * per
    }

    init {
        pathSrc = ZPathTool.makePath(svg)
        val tmpRect = RectF()
        pathSrc.computeBounds(tmpRect, true)
        ZPathTool.PathMoveTo(pathSrc, 0f, 0f)
        unitWidth = tmpRect.width()
        unitHeight = tmpRect.height()
    }
}
