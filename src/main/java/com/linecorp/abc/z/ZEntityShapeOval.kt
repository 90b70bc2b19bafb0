/*
 * Fills an oval inscribed in its width-by-height box.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ZEntityShapeOval(
    host: ZHost,
    width: Float,
    height: Float,
    color: Int
) : ZEntityShape(host, width, height, color) {

    /**
     * Built once from the constructor size, so the oval matches width() and height().
     */
    val oval: RectF = RectF(0f, 0f, width, height)

    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawOval(oval, p)
    }

}
