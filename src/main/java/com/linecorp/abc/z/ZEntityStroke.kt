/*
 * Base for outlined shapes. Like the filled base, it keeps the color's alpha as a rate from 0 to 1
 * and rescales it by alphaRate on each draw, but its paint uses the stroke style at the given
 * strokeWidth. Unlike the filled base, it offers no way to change the color after construction.
 * Subclasses only supply drawShape.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

abstract class ZEntityStroke(
    host: ZHost,
    private val width: Float,
    private val height: Float,
    color: Int,
    strokeWidth: Float
) : ZEntity(host) {
    private val paint: Paint
    private val colorAlphaRate: Float
    override fun width(): Float {
        return width
    }

    override fun height(): Float {
        return height
    }

    abstract fun drawShape(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        p: Paint
    )

    final override fun drawMe(
        canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float
    ) {
        // Example: a color alpha of 255 with alphaRate 0.4 gives 102.
        paint.alpha = (255 * colorAlphaRate * alphaRate).toInt()
        drawShape(canvas, now, renderCount, alphaRate, paint)
    }

    override fun isReady(now: Long): Boolean {
        return true
    }

    override fun readyToDraw(): Boolean {
        return true
    }

    override fun sizeIsFixed(): Boolean {
        return true
    }

    init {
        colorAlphaRate = Color.alpha(color).toFloat() / 255
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }
}
