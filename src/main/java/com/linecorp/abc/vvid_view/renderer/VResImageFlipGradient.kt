/*
 * Produces an image that paints a linear gradient in the shape of a source image. The
 * ComposeShader treats the gradient as destination and the source bitmap as source under DST_IN.
 * Each output pixel is therefore the gradient color scaled by the source pixel's alpha. Gradient
 * endpoints are given as fractions of the requested size. Width and height are copied from the
 * source in prepareMe.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool

class VResImageFlipGradient(
    pool: ZResourcePool,
    key: String,
    private val source: ZResImage,
    private val x0Rate: Float,
    private val y0Rate: Float,
    private val x1Rate: Float,
    private val y1Rate: Float,
    private val colors: IntArray,
    private val positions: FloatArray
): ZResImage(pool, key) {

    /**
     * These stay 0 until prepareMe succeeds, so the reported size is zero before preparation.
     */
    private var SourceWidth = 0f
    private var SourceHeight = 0f

    override fun realImageWidth(): Float = SourceWidth

    override fun realImageHeight(): Float = SourceHeight

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val bitmap = source.makeBitmap(width, height)
        if (bitmap != null) {
            val shader1: Shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR)

            // Endpoints scale with the requested size: rates (0,0)-(0,1) at height 200 run from
            // y=0 to y=200, and MIRROR reflects the colors past both ends.
            val shader2: Shader = LinearGradient(
                width * x0Rate, height * y0Rate, width * x1Rate, height * y1Rate,
                colors,
                positions,
                Shader.TileMode.MIRROR)

            val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            // DST_IN keeps the gradient (dst) only where the bitmap (src) has alpha, so
            // transparent source pixels stay transparent.
            paint.shader = ComposeShader(shader2, shader1, PorterDuff.Mode.DST_IN)

            // The output takes the source bitmap's actual size, and drawPaint fills all of it with
            // the composed shader.
            val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val resultCanvas = Canvas(resultBitmap)
            resultCanvas.drawPaint(paint)

            bitmap.recycle()
            return resultBitmap
        }
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return source.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        // The size is copied only after the source prepared successfully; otherwise this resource
        // fails preparation too.
        if (source.isPrepareSuccess()) {
            SourceWidth = source.realImageWidth()
            SourceHeight = source.realImageHeight()
            return true
        }
        return false
    }

}
