/*
 * Image resource that blurs its source: the source is rendered at the requested size, shrunk by
 * scale, blurred through ZBitmap.Blur with blurRadius, then covered with overColor. The returned
 * bitmap has the shrunk size, not the requested one.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.linecorp.abc.z.ZBitmap

class ZResImageBlur(
    pool : ZResourcePool, key:String,
    private val source:ZResImage,
    private val overColor:Int, private val scale:Float, private val blurRadius:Int
) : ZResImage(pool, key) {
    override fun realImageWidth(): Float {
        return source.realImageWidth()
    }

    override fun realImageHeight(): Float {
        return source.realImageHeight()
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val sourceBitmap = source.makeBitmap(width, height)
        if(sourceBitmap!=null){
            val scale = this.scale
            // Truncated, not rounded, then clamped to 1, e.g. 300 x 2 at scale 0.25 gives 75 x 1.
            var width = (width * scale).toInt()
            var height = (height * scale).toInt()
            if(width<1){
                width = 1
            }
            if(height<1){
                height = 1
            }

            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val drawRect = Rect(0,0,width,height)
            val scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(scaledBitmap).drawBitmap(sourceBitmap, null, drawRect, paint)
            sourceBitmap.recycle()
            val blurBitmap = ZBitmap.Blur(pool.context, scaledBitmap, blurRadius)
            scaledBitmap.recycle()

            // Over color
            Canvas(blurBitmap).drawColor(overColor)

            // overColor was drawn with SRC_OVER, so a translucent color tints the blur and an
            // opaque one hides it.
            return blurBitmap
        }
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return source.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        // Does not prepare the source; it only reports whether the source's own preparation
        // succeeded, which readyToPrepare waits for.
        return source.isPrepareSuccess()
    }

}
