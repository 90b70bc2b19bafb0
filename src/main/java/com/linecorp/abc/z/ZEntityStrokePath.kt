/*
 * Outlines an arbitrary path. Instances come only from Make, which copies the path, measures it
 * and moves it to the origin, so the entity's size equals the path's bounds.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class ZEntityStrokePath private constructor(
    host: ZHost,
    width: Float,
    height: Float,
    val path: Path,

    color: Int,
    strokeWidth: Float
) : ZEntityStroke(host, width, height, color, strokeWidth) {
    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawPath(path, p)
    }

    companion object {
        fun Make(
            host: ZHost,
            path: Path,

            color: Int,
            strokeWidth: Float
        ): ZEntityStrokePath {
            // The copy keeps the caller's path from being moved.
            val path2 = Path().apply {
                addPath(path)
            }
            val rectF = RectF().apply {
                // The size comes from the bounds of the copy, measured before it is moved to the
                // origin.
                path2.computeBounds(this, true)
            }
            val width = rectF.width()
            val height = rectF.height()
            ZPathTool.PathMoveTo(path2, 0f, 0f)

            return ZEntityStrokePath(host, width, height, path2, color, strokeWidth)
        }
    }
}
