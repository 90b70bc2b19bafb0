/*
 * Base for image resources: subclasses report the real image size and render a bitmap at a
 * requested size through makeBitmap, while drawing, shaders, shader scales, palettes and draw
 * readiness are handed to the pool's bitmapPool, passing this resource. Each draw or shader call
 * first checks isPrepared(now) and yields false, null or {0, 0} while preparation has not
 * finished. The gif flag comes only from checkSize, so isGif stays false until something has
 * called checkSize on a file.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.linecorp.abc.z.res.bitmap.ZBitmapPalette
import java.io.File

abstract class ZResImage(
    pool : ZResourcePool, key:String
) : ZResource(pool, key) {

    private var gif: Boolean = false

    abstract fun realImageWidth(): Float

    abstract fun realImageHeight(): Float

    abstract fun makeBitmap(width: Float, height: Float): Bitmap?

    fun getPalette(width: Float, height: Float): ZBitmapPalette? {
        return pool.bitmapPool.getPalette(this, width, height)
    }

    fun getBitmapShader(now: Long, atRect: RectF): BitmapShader? {
        if (isPrepared(now)) {
            return pool.bitmapPool.getBitmapShader(this, atRect)
        }
        return null
    }

    /**
     * @return float[2] of shader scales, {0, 0} when not prepared
     */
    fun getBitmapShaderScales(now: Long, atRect: RectF): FloatArray {
        if (isPrepared(now)) {
            // Once prepared, the pool is expected to return scales; a null there throws here.
            return pool.bitmapPool.getBitmapShaderScales(this, atRect)!!
        }
        return floatArrayOf(0.0f, 0.0f)
    }

    override fun drawMe(
        canvas: Canvas, now: Long, atRect: RectF,
        alphaRate: Float
    ): Boolean {
        if (isPrepared(now)) {
            return pool.bitmapPool.draw(canvas, now, this, atRect, alphaRate)
        }
        return false
    }

    fun drawWithPaint(
        canvas: Canvas, now: Long, atRect: RectF,
        paint: Paint
    ): Boolean {
        if (isPrepared(now)) {
            return pool.bitmapPool.draw(canvas, now, this, atRect, paint)
        }
        return false
    }

    open fun isGif(): Boolean {
        return gif
    }

    /**
     * @param imageFile
     * @return [width, height]
     */
    fun checkSize(imageFile: File): IntArray {
        val opt = BitmapFactory.Options()
        // Reads only the header, so dimensions and MIME type are filled in without allocating
        // pixels.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt)
        val picHeight = opt.outHeight
        val picWidth = opt.outWidth

        val mime = opt.outMimeType
        // The flag is only ever set, never cleared, so a later non-GIF check leaves it true.
        if (mime != null && mime.endsWith("gif")) {
            gif = true
        }
        // A zero or negative side on either axis gives {-1, -1}.
        if (picWidth > 0 && picHeight > 0) {
            return intArrayOf(picWidth, picHeight)
        }

        return intArrayOf(-1, -1)
    }

    override fun readyToDraw(width: Float, height: Float): Boolean {
        return pool.bitmapPool.readyToDraw(this, width, height)
    }

    override fun isJustInTimeResource(): Boolean {
        return false
    }

}
