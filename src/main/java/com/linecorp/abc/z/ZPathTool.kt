package com.linecorp.abc.z

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.sqrt

/**
 * Builds android Paths from SVG path data and moves, resizes and scales them by their bounds.
 */
object ZPathTool {

    /**
     * Parses SVG path data: M L H V C S Q T Z, absolute (upper case) and relative (lower case),
     * with repeated coordinate groups after one command letter.
     */
    fun makePath(svg: String): Path {
        val path = Path()
        val tokens = Regex("[MmLlHhVvCcSsQqTtZzAa]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").findAll(svg).map { it.value }.toList()
        var i = 0
        var cmd = ' '
        var x = 0f; var y = 0f           // current point
        var sx = 0f; var sy = 0f         // start of the current sub-path
        var cx = 0f; var cy = 0f         // last control point, for S and T
        fun num(): Float = tokens[i++].toFloat()
        while (i < tokens.size) {
            if (tokens[i][0].isLetter()) cmd = tokens[i++][0]
            else if (cmd == ' ') throw IllegalArgumentException("SVG path data must start with a command: $svg")
            val rel = cmd.isLowerCase()
            val ox = if (rel) x else 0f
            val oy = if (rel) y else 0f
            when (cmd.uppercaseChar()) {
                'M' -> {
                    x = ox + num(); y = oy + num(); sx = x; sy = y
                    path.moveTo(x, y)
                    cmd = if (rel) 'l' else 'L' // further pairs are line-tos
                    cx = x; cy = y
                }
                'L' -> { x = ox + num(); y = oy + num(); path.lineTo(x, y); cx = x; cy = y }
                'H' -> { x = ox + num(); path.lineTo(x, y); cx = x; cy = y }
                'V' -> { y = oy + num(); path.lineTo(x, y); cx = x; cy = y }
                'C' -> {
                    val x1 = ox + num(); val y1 = oy + num()
                    cx = ox + num(); cy = oy + num()
                    x = ox + num(); y = oy + num()
                    path.cubicTo(x1, y1, cx, cy, x, y)
                }
                'S' -> {
                    val x1 = 2 * x - cx; val y1 = 2 * y - cy
                    cx = ox + num(); cy = oy + num()
                    x = ox + num(); y = oy + num()
                    path.cubicTo(x1, y1, cx, cy, x, y)
                }
                'Q' -> {
                    cx = ox + num(); cy = oy + num()
                    x = ox + num(); y = oy + num()
                    path.quadTo(cx, cy, x, y)
                }
                'T' -> {
                    cx = 2 * x - cx; cy = 2 * y - cy
                    x = ox + num(); y = oy + num()
                    path.quadTo(cx, cy, x, y)
                }
                'Z' -> { path.close(); x = sx; y = sy; cx = x; cy = y }
                else -> throw IllegalArgumentException("Unsupported SVG path command $cmd")
            }
        }
        return path
    }

    fun GetBounds(path: Path): RectF {
        val r = RectF()
        path.computeBounds(r, true)
        return r
    }

    /** Moves the path so that the left/top of its bounds lands on (x, y). */
    fun PathMoveTo(path: Path, x: Float, y: Float) {
        val b = GetBounds(path)
        path.offset(x - b.left, y - b.top)
    }

    fun PathOffset(path: Path, dx: Float, dy: Float) {
        path.offset(dx, dy)
    }

    fun PathScale(path: Path, sx: Float, sy: Float, px: Float, py: Float) {
        val m = Matrix()
        m.setScale(sx, sy, px, py)
        path.transform(m)
    }

    /** Scales by one factor about (px, py). */
    fun PathResize(path: Path, scale: Float, px: Float, py: Float) {
        PathScale(path, scale, scale, px, py)
    }

    /** Scales uniformly about the bounds' left/top so that the bounds' width (or height) becomes size. */
    fun PathResize(path: Path, size: Float, sizeIsHeight: Boolean) {
        val b = GetBounds(path)
        val side = if (sizeIsHeight) b.height() else b.width()
        if (side <= 0f) return
        PathResize(path, size / side, b.left, b.top)
    }

    /** Scales about the bounds' left/top so that the bounds become width x height. */
    fun PathResize(path: Path, width: Float, height: Float) {
        val b = GetBounds(path)
        if (b.width() <= 0f || b.height() <= 0f) return
        PathScale(path, width / b.width(), height / b.height(), b.left, b.top)
    }

    /** A closed regular hexagon, pointy side up, of the given width with its bounds at (0, 0). */
    fun MakeHexagonPath(width: Float): Path {
        val side = width / sqrt(3f)
        val path = Path()
        path.moveTo(width / 2f, 0f)
        path.lineTo(width, side / 2f)
        path.lineTo(width, side * 1.5f)
        path.lineTo(width / 2f, side * 2f)
        path.lineTo(0f, side * 1.5f)
        path.lineTo(0f, side / 2f)
        path.close()
        return path
    }
}
