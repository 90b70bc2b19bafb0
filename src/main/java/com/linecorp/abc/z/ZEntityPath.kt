/*
 * Draws a filled vector path as a fixed-size entity. The path, given directly or parsed from a
 * string by ZPathTool.makePath, is copied, scaled by ZPathTool.PathResize to the requested size
 * and moved to the origin by ZPathTool.PathMoveTo. Its bounds then become the entity's width and
 * height. Each draw scales the color's own alpha, kept in pathAlpha, by the alphaRate passed in,
 * so fading does not overwrite the base alpha.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class ZEntityPath(
    host: ZHost,
    size: Float,
    sizeIsHeight: Boolean,
    color: Int,
    pathCore: Path
) : ZEntity(host) {
    constructor(
        host: ZHost,
        size: Float,
        sizeIsHeight: Boolean,
        color: Int,
        pathSvg: String
    ) : this(host, size, sizeIsHeight, color, ZPathTool.makePath(pathSvg))

    /**
     * The entity works on its own copy, so resizing and moving leave the caller's pathCore
     * unchanged.
     */
    private val path: Path = Path()
    private val mWidth: Float
    private val mHeight: Float
    private val paint: Paint
    private var pathAlpha: Int

    fun changeColor(color: Int) {
        if (color != paint.color || Color.alpha(color) != pathAlpha) {
            paint.color = color
            pathAlpha = Color.alpha(color)
        }
    }

    override fun drawMe(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // Example: a color alpha of 200 with alphaRate 0.5 gives a paint alpha of 100.
        paint.alpha = (pathAlpha * alphaRate).toInt()
        canvas.drawPath(path, paint)
    }

    override fun width(): Float {
        return mWidth
    }

    override fun height(): Float {
        return mHeight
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
        path.addPath(pathCore)
        ZPathTool.PathResize(path, size, sizeIsHeight)
        ZPathTool.PathMoveTo(path, 0f, 0f)
        val f = RectF()
        // Bounds are measured after the resize and the move, so width and height are those of the
        // scaled shape.
        path.computeBounds(f, true)
        mWidth = f.width()
        mHeight = f.height()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        pathAlpha = Color.alpha(color)
    }
}
