/*
 * Fills a rectangle whose top corners are square and whose bottom corners are curved by round.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class ZEntityShapeRoundBottomRect(
    host: ZHost,
    width: Float,
    height: Float,
    round: Float,
    color: Int
) : ZEntityShape(host, width, height, color) {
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

    /**
     * Turns a rate into a corner size. Example: rate 0.25 measured by height on a rect 40 high
     * gives round 10.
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

    /**
     * The outline runs clockwise from the top-left: across the top and down the right side. At
     * each bottom corner it draws a quadratic curve with the corner point as control, then returns
     * up the left side.
     */
    init {
        path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(width, 0f)
        path.lineTo(width, height - round)
        path.quadTo(width, height, width - round, height)
        path.lineTo(round, height)
        path.quadTo(0f, height, 0f, height - round)
        path.lineTo(0f, 0f)
        path.close()
    }
}
