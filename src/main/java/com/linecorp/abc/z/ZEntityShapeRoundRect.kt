/*
 * Fills a rectangle with all four corners rounded by round, given directly or as a rate of the
 * width or height.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ZEntityShapeRoundRect(
    host: ZHost,
    width: Float,
    height: Float,
    round: Float,
    color: Int
) : ZEntityShape(host, width, height, color) {
    val round: Float

    override fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    ) {
        // The same value is used for the x and y radius, so the corners are circular arcs.
        canvas.drawRoundRect(rect, round, round, p)
    }

    /**
     * Example: width 100 with rate 0.1 and roundRateIsByHeight false gives round 10.
     */
    constructor(
        host: ZHost,
        width: Float,
        height: Float,
        roundRate: Float,
        roundRateIsByHeight: Boolean,
        color: Int
    ) : this(
        host,
        width,
        height,
        if (roundRateIsByHeight) height * roundRate else width * roundRate,
        color
    )

    val rect: RectF = RectF(0f, 0f, width, height)

    init {
        this.round = round
    }
}
