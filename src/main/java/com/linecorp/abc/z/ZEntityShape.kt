/*
 * Base for filled shapes of a fixed width and height. Subclasses supply drawShape, and drawMe sets
 * the alpha of one shared anti-aliased paint before handing it over. The color's alpha is stored
 * as a fraction from 0 to 1, so each draw can scale it by the caller's alphaRate without losing
 * it.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

abstract class ZEntityShape(
    host: ZHost,
    private val width: Float,
    private val height: Float,
    color: Int
) : ZEntity(host) {
    private val paint: Paint
    private var colorAlphaRate = 1f

    override fun width(): Float {
        return width
    }

    override fun height(): Float {
        return height
    }

    fun changeColor(color: Int) {
        paint.color = color
        colorAlphaRate = Color.alpha(color).toFloat() / 255
    }

    abstract fun drawShape(
        canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, p: Paint
    )

    final override fun drawMe(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {

        // Example: an opaque color with alphaRate 0.5 gives 127.5, truncated to 127.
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
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        changeColor(color)
    }
}
