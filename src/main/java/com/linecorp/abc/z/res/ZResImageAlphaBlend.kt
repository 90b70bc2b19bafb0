/*
 * Image resource that is its source image redrawn with a constant opacity; size, preparation and
 * readiness all follow the source.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.ceil

class ZResImageAlphaBlend(
    pool : ZResourcePool, key:String, private val srcImage:ZResImage, private val alphaRate: Float
) : ZResImage(pool, key){

    override fun realImageWidth(): Float {
        return srcImage.realImageWidth()
    }

    override fun realImageHeight(): Float {
        return srcImage.realImageHeight()
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val src = srcImage.makeBitmap(width, height)
        if(src!=null){
            // Canvas size rounds up and is at least 1 pixel, e.g. 10.2 x 0 gives 11 x 1.
            val bitmap = Bitmap.createBitmap(
                ceil(width).toInt().coerceAtLeast(1),
                ceil(height).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val atRect = RectF(0f, 0f, width, height)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            // Truncated, so alphaRate 0.5 gives alpha 127; the source is drawn stretched to
            // exactly width x height.
            paint.alpha = (255 * alphaRate).toInt()
            canvas.drawBitmap(src, null, atRect, paint)
            // Recycle
            src.recycle()
            return bitmap
        }
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return srcImage.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        return srcImage.prepareMe()
    }
}
