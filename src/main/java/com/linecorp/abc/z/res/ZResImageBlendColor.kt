/*
 * Image resource that draws the source at the requested size and then blends a solid color over
 * the whole bitmap with a Porter-Duff mode. Size, preparation and readiness all come from the
 * source image.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

class ZResImageBlendColor(
    pool : ZResourcePool, key:String, private val srcImage:ZResImage, private val color:Int, val porterDuffMode: PorterDuff.Mode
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

            val _width = Math.ceil(width.toDouble()).toInt()
            val _height = Math.ceil(height.toDouble()).toInt()

            // Dimensions round up and never go below 1, e.g. 99.2 x 0 gives 100 x 1.
            val bitmap = Bitmap.createBitmap(
                if (_width < 1) 1 else _width,
                if (_height < 1) 1 else _height,
                Bitmap.Config.ARGB_8888
            )
            val atRect = RectF(0f, 0f, width, height)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            canvas.drawBitmap(src, null, atRect, paint)
            // Recycle
            src.recycle()

            paint.xfermode = PorterDuffXfermode(porterDuffMode)
            // The color covers the full canvas, including any rounded-up edge; with SRC_ATOP, for
            // example, it tints only pixels the source left non-transparent.
            canvas.drawColor(color, porterDuffMode)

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
