/*
 * Fills a rectangle with square bottom corners and top corners curved by round, the mirror image
 * of the round-bottom variant.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class ZEntityShapeRoundTopRect(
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
     * roundRateIsByHeight picks which side the rate scales. Example: width 80, height 40 and rate
     * 0.5 give 20 by height or 40 by width.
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
     * The outline starts at the bottom-left and rises to round below the top. It curves through
     * each top corner with the corner point as control, then closes along the bottom.
     */
    init {
        path = Path()
        path.moveTo(0f, height)
        path.lineTo(0f, round)
        path.quadTo(0f, 0f, round, 0f)
        path.lineTo(width - round, 0f)
        path.quadTo(width, 0f, width, round)
        path.lineTo(width, height)
        path.lineTo(0f, height)
        path.close()
    }
}
