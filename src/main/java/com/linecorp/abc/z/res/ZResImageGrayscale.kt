/*
 * Wraps another image and returns a desaturated copy of its bitmap at the requested size. Size and
 * preparation are delegated to the source. This image is ready to prepare only once the source is
 * prepared, and preparing it prepares the source.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF

import kotlin.math.ceil

/**
 * 원본 이미지에 회색조 효과를 주기 위한 ResImage
 */
class ZResImageGrayscale(pool: ZResourcePool, key: String, private val srcImage: ZResImage): ZResImage(pool, key) {
    override fun realImageWidth() = this.srcImage.realImageWidth()
    override fun realImageHeight() = this.srcImage.realImageHeight()

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val srcBitmap = this.srcImage.makeBitmap(width, height)
        if (srcBitmap == null) {
            return null
        } else {
            // Rounds up and clamps each side to at least 1 pixel, so 0.4 x 0 gives a 1 x 1 bitmap;
            // createBitmap would reject a zero size.
            val intWidth = ceil(width.toDouble()).toInt()
            val intHeight = ceil(height.toDouble()).toInt()
            val result = Bitmap.createBitmap(if(intWidth < 1) 1 else intWidth, if(intHeight < 1) 1 else intHeight, Bitmap.Config.ARGB_8888)

            val dstRectF = RectF(0f, 0f, width, height)

            val cv = Canvas(result)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                // Saturation 0 maps every pixel's color to its luminance and leaves alpha
                // unchanged.
                setSaturation(0f)
            })
            cv.drawBitmap(srcBitmap, null, dstRectF, paint)
            srcBitmap.recycle()
            return result
        }
    }

    override fun readyToPrepare(now: Long) = this.srcImage.isPrepared(now)
    override fun prepareMe() = this.srcImage.prepareMe()
}
