/*
 * Builds an image resource that draws a source image over a blurred shadow derived from that same
 * image. The shadow comes from the pool: srcImage is blended with systemBlack at alpha 0.7, then
 * blurred. The result is the source size plus a shadowSize margin on every side. The shadow is
 * stretched over the whole area, and the source is drawn inset by the margin. Preparation waits on
 * both parts.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResImageOutBlur
import com.linecorp.abc.z.res.ZResourcePool
import kotlin.math.ceil

class VResImageCardTypeShadow(
        pool: ZResourcePool,
        key: String,
        private val srcImage: ZResImage,
        private val shadowSize: Float): ZResImage(pool, key) {

    private val shadow: ZResImageOutBlur = pool.getOutBlurImage(
            pool.getColorBlendedImage(srcImage, VColor.systemBlack.blendAlpha(0.7f).value),
            1.0f,
            5)

    /**
     * Adds the margin on both sides: a source 100 wide with shadowSize 8 gives 116.
     */
    override fun realImageWidth(): Float {
        return srcImage.realImageWidth() + (shadowSize*2.0f)
    }

    override fun realImageHeight(): Float {
        return srcImage.realImageHeight() + (shadowSize*2.0f)
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val shadowBitmap = shadow.makeBitmap(width, height)
        if (shadowBitmap != null) {
            // Rounds up so that a fractional requested size still fits in whole pixels.
            val resultBitmap = Bitmap.createBitmap(ceil(width).toInt(), ceil(height).toInt(), Bitmap.Config.ARGB_8888)
            val shadowDstRect = RectF(0f, 0f, width, height)
            val resultCanvas = Canvas(resultBitmap)
            val resultPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            resultCanvas.drawBitmap(shadowBitmap, null, shadowDstRect, resultPaint)
            // The shadow bitmap is recycled once it has been drawn into resultBitmap.
            shadowBitmap.recycle()

            val srcBitmap = srcImage.makeBitmap(width, height)
            if (srcBitmap != null) {
                // The source fills the area minus the margins, offset by shadowSize: at 116x116
                // with shadowSize 8 it covers (8,8) to (108,108).
                val srcDstRect = RectF(0f, 0f, width-(shadowSize*2.0f), height-(shadowSize*2.0f))
                srcDstRect.offsetTo(shadowSize, shadowSize)
                resultCanvas.drawBitmap(srcBitmap, null, srcDstRect, resultPaint)
                srcBitmap.recycle()

                return resultBitmap
            }
        }
        // Reached when either the shadow bitmap or the source bitmap could not be made.
        return null
    }

    override fun readyToPrepare(now: Long): Boolean {
        return srcImage.isPrepared(now) && shadow.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        // Because && short-circuits, shadow.prepareMe() is not called when srcImage.prepareMe()
        // returns false.
        return srcImage.prepareMe() && shadow.prepareMe()
    }
}
