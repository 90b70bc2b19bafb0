/*
 * Outlines an oval that fits inside its width-by-height box.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ZEntityStrokeOval(
    host: ZHost,
    width: Float,
    height: Float,

    color: Int,
    strokeWidth: Float
) : ZEntityStroke(host, width, height, color, strokeWidth) {
    val rect: RectF

    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawOval(rect, p)
    }

    init {
        // The oval is inset by half the stroke width, since a stroke straddles its path. Example:
        // width 50 with stroke 4 gives a rect from 2 to 48.
        val half = strokeWidth / 2
        rect = RectF(half, half, width - half, height - half)
    }
}
