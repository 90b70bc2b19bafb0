/*
 * Image resource composited from two images: the source is drawn normally, then the over image is
 * drawn on top with the chosen Porter-Duff mode. Size comes from the source, and both inputs must
 * be prepared.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import kotlin.math.ceil

class ZResImageBlend(
    pool : ZResourcePool, key:String, private val srcImage:ZResImage, private val overImage:ZResImage, val porterDuffMode: PorterDuff.Mode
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

            val _width = ceil(width).toInt()
            val _height = ceil(height).toInt()

            // Rounded up and at least 1 pixel, e.g. 0.4 x 7.1 gives 1 x 8.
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

            // Set only after the source is drawn, so the mode governs how the over image combines
            // with the source pixels.
            paint.xfermode = PorterDuffXfermode(porterDuffMode)
            val over = overImage.makeBitmap(width, height)
            if(over!=null){
                canvas.drawBitmap(over, null, atRect, paint)
                over.recycle()
            }else{
                // Without the over image the half-built result is freed and the whole blend fails.
                bitmap.recycle()
                return null
            }
            return bitmap
        }
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return srcImage.isPrepared(now)
                && overImage.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        // Short-circuits: the over image is not prepared when the source fails.
        return srcImage.prepareMe()
                && overImage.prepareMe()
    }
}
