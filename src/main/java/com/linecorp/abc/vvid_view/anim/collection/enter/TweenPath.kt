/*
 * Builds two closed outlines inside a boxSize square: a hexagon resized to hexHeight and centred,
 * and the square itself. Each outline is sampled at 100 evenly spaced points along its length.
 * computePath blends matching samples by rate to get an in-between polygon, and returns the stored
 * paths at exactly 0 and 1. rendering is a self-advancing preview that steps its own rate by 0.01
 * per call and draws with black paint at half alpha.
 */
package com.linecorp.abc.vvid_view.anim.collection.enter

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.z.ZPathTool

class TweenPath(
    viewHost: ViewHost,
    boxSize: Float,
    hexHeight: Float
) {

    val pathHex  : Path
    val pathRect : Path

    inner class PosTan(val posX: Float, val posY: Float, val tanX: Float, val tanY: Float)

    val pointsHex  = ArrayList<PosTan>()
    val pointsRect = ArrayList<PosTan>()

    val paint : VColorPaint

    init {
        pathHex = viewHost.viewResourcePool.getHexagonPath()

        ZPathTool.PathResize(pathHex, hexHeight, true)

        val rectF = RectF()
        pathHex.computeBounds(rectF, true)

        ZPathTool.PathMoveTo(
            pathHex,
            (boxSize - rectF.width()) / 2.0f,
            (boxSize - rectF.height()) / 2.0f
        )

        pathRect = Path()
        // The square starts at the midpoint of its top edge. Its start point and winding decide
        // which hexagon sample each square sample pairs with, so changing them twists the morph.
        pathRect.moveTo(boxSize / 2.0f, 0f)
        pathRect.lineTo(           0f, 0f)
        pathRect.lineTo(           0f, boxSize)
        pathRect.lineTo(       boxSize, boxSize)
        pathRect.lineTo(       boxSize, 0f)
        pathRect.close()

        fun posTan(pm:PathMeasure, i:Int, N:Int) : PosTan {
            val posArr = floatArrayOf(0.0f, 0.0f)
            val tanArr = floatArrayOf(0.0f, 0.0f)
            // Sample i lies at i/N of the contour length, so i = 25 of 100 is a quarter of the way
            // round; the tangent is stored, but computePath uses only the positions.
            pm.getPosTan(pm.length * i / N.toFloat(), posArr, tanArr)
            return PosTan(posArr[0], posArr[1], tanArr[0], tanArr[1])
        }

        // With forceClosed true, the closing segment is included in the measured length.
        val pmHX = PathMeasure(pathHex, true)
        val pmRC = PathMeasure(pathRect, true)

        val N = 100

        for (i in 0 until N) {
            val hx = posTan(pmHX, i, N)
            val rc = posTan(pmRC, i, N)
            pointsHex.add(hx)
            pointsRect.add(rc)
        }

        paint = VColorPaint(VColor.systemBlack)
    }

    private var tweenRate = 0.0f

    fun computePath(rate: Float):Path {
        // At the exact endpoints the stored Path objects themselves are returned, so callers share
        // them; any other rate builds a new Path.
        if (rate == 0f) return pathHex
        if (rate == 1f) return pathRect

        val path = Path()

        for (i in 0 until pointsHex.size) {
            // Linear blend; rate 0.25 with hex x 40 and square x 0 gives 30.
            val x = (pointsHex[i].posX) * (1f - rate) + (pointsRect[i].posX) * (rate)
            val y = (pointsHex[i].posY) * (1f - rate) + (pointsRect[i].posY) * (rate)

            if (i == 0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }
        path.close()
        return path
    }


    fun rendering(canvas: Canvas) {
        paint.applyAlpha(0.5f)

        canvas.drawPath(computePath(tweenRate), paint)
        // Clamped at 1, so after about 100 calls it keeps drawing the square.
        tweenRate += 0.01f
        if (tweenRate > 1.0f) {
            tweenRate = 1.0f
        }
    }

}
