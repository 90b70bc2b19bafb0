/*
 * Fills a ring inside a size-by-size square by combining an outer circle with a smaller inner one.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class ZEntityShapeDonut(
    host: ZHost,
    size: Float,

    thickRate: Float,

    color: Int
) : ZEntityShape(host, size, size, color) {
    val path: Path

    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawPath(path, p)
    }

    init {
        path = Path()
        val half = size / 2
        path.addCircle(half, half, half, Path.Direction.CW)
        // The inner circle is wound the other way, so under the default nonzero fill rule the hole
        // stays empty. Example: size 100 with thickRate 0.25 gives an outer radius of 50 and an
        // inner radius of 37.5.
        path.addCircle(half, half, half * (1 - thickRate), Path.Direction.CCW)
    }
}
