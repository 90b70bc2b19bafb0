/*
 * Base for drawable items with a size and readiness checks, whose draw skips anything outside the
 * host's viewport before calling drawMe.
 */
package com.linecorp.abc.z

import android.graphics.Canvas

abstract class ZEntity(val host: ZHost) {

    abstract fun width(): Float
    abstract fun height(): Float
    abstract fun sizeIsFixed(): Boolean
    abstract fun isReady(now: Long): Boolean
    abstract fun readyToDraw(): Boolean
    abstract fun drawMe(
        canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float,
        myAbsX: Float, myAbsY: Float
    )

    fun draw(
        canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float,
        myAbsX: Float, myAbsY: Float
    ) {
        // 화면 안의 아이템만 draw
        if (host.isInHostViewport(
                myAbsX, myAbsY,
                myAbsX + width(), myAbsY + height()
            )
        ) {
            // The box tested is the item's absolute rect, e.g. at 100,200 with size 50 by 30 it
            // spans 100 to 150 by 200 to 230.
            drawMe(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        }
    }

}
