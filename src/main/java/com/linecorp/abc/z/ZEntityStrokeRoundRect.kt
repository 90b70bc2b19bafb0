/*
 * Outlines a rounded rectangle, inset by half the stroke width so that the line stays inside the
 * width-by-height box.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ZEntityStrokeRoundRect(
    host: ZHost,
    width: Float,
    height: Float,

    roundRate: Float,
    roundRateIsByHeight: Boolean,

    color: Int,
    strokeWidth: Float
) : ZEntityStroke(host, width, height, color, strokeWidth) {
    val rect: RectF
    val round: Float
    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        canvas.drawRoundRect(rect, round, round, p)
    }

    init {
        // Half the stroke lies outside the path, so both the rect and the corner radius shrink by
        // that half. This keeps the outer edge on the box and at the radius the rate asks for.
        val half = strokeWidth / 2
        rect = RectF(half, half, width - half, height - half)
        // Example by height: height 40, rate 0.5, stroke 4 gives 20 - 2 = 18.
        round =
            roundRate * (if (roundRateIsByHeight) height else width) - half
    }
}
