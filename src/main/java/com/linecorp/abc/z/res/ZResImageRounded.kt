/*
 * Renders the source image's bitmap through a clamped shader into a new bitmap of the requested
 * size, filled as a rounded rectangle. Size and readiness are both taken from the source image, so
 * this resource prepares once the source is prepared.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import kotlin.math.ceil

/**
 * The source image with round corners. The radius is roundRate times the drawn height (or width).
 */
class ZResImageRounded(pool: ZResourcePool, key: String,
                       private val srcImage: ZResImage,
                       private val roundRate: Float,
                       private val roundRateIsByHeight: Boolean) : ZResImage(pool, key) {
    override fun realImageWidth() = srcImage.realImageWidth()
    override fun realImageHeight() = srcImage.realImageHeight()

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val srcBitmap = srcImage.makeBitmap(width, height) ?: return null
        val w = ceil(width.toDouble()).toInt()
        val h = ceil(height.toDouble()).toInt()
        // Fractional sizes round up, and each side is at least 1 pixel because createBitmap
        // rejects zero sizes; a width of 0.3 gives 1.
        val result = Bitmap.createBitmap(if (w < 1) 1 else w, if (h < 1) 1 else h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.shader = BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The source may come back at another size; the shader is scaled to the requested one.
        canvas.scale(width / srcBitmap.width, height / srcBitmap.height)
        // The radius is in source pixels because the canvas is already scaled. With a source
        // height of 200 and a roundRate of 0.1, r is 20 and then scales with the canvas.
        val r = (if (roundRateIsByHeight) srcBitmap.height else srcBitmap.width) * roundRate
        canvas.drawRoundRect(RectF(0f, 0f, srcBitmap.width.toFloat(), srcBitmap.height.toFloat()), r, r, paint)
        srcBitmap.recycle()
        return result
    }

    override fun readyToPrepare(now: Long) = srcImage.isPrepared(now)
    override fun prepareMe() = srcImage.prepareMe()
}
