/*
 * Fills the whole width-by-height box as a plain rectangle, from the origin to width(), height().
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint

class ZEntityShapeRect(
    host: ZHost,
    width: Float,
    height: Float,
    color: Int
) : ZEntityShape(host, width, height, color) {

    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawRect(0f, 0f, width(), height(), p)
    }
}
