package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import kotlin.math.ceil

/**
 * A path filled with one colour. Its real size is the path's bounds; a bitmap of any size gets
 * the path stretched to fill it.
 */
class ZResImageShape(pool: ZResourcePool, key: String, val path: Path, val color: Int) : ZResImage(pool, key) {
    private val bounds = RectF().also { path.computeBounds(it, true) }

    override fun realImageWidth() = bounds.width()
    override fun realImageHeight() = bounds.height()

    override fun isJustInTimeResource() = true
    override fun readyToPrepare(now: Long) = true
    override fun prepareMe() = true

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        if (bounds.width() <= 0f || bounds.height() <= 0f) return null
        val w = ceil(width.toDouble()).toInt()
        val h = ceil(height.toDouble()).toInt()
        val result = Bitmap.createBitmap(if (w < 1) 1 else w, if (h < 1) 1 else h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.scale(width / bounds.width(), height / bounds.height())
        canvas.translate(-bounds.left, -bounds.top)
        canvas.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = color })
        return result
    }
}
