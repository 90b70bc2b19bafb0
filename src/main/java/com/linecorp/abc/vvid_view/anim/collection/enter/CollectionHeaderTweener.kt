/*
 * Draws an image loaded from a URL, clipped to a shape that morphs from a hexagon to a square as
 * tweenRate goes from 0 to 1. The image is painted once into a half-size square bitmap that
 * becomes a mirror-tiled shader. Until that succeeds, initShader reschedules itself through the
 * host and rendering draws nothing. Each frame scales the canvas by 2 and fills TweenPath's
 * half-size path, so the shape is built at half resolution and drawn at toBoxSize.
 */
package com.linecorp.abc.vvid_view.anim.collection.enter

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.spec.ZUnit

class CollectionHeaderTweener(
    viewHost: ViewHost,
    toBoxSize: Float,
    hexHeight: Float,
    imageUrl: String
) : ZComponent(viewHost, toBoxSize, toBoxSize) {

    /**
     * Half resolution: the sample bitmap and the TweenPath geometry use toBoxSize * 0.5, and
     * canvasScale 2 brings them back to full size when drawing.
     */
    private val sampleScale = 0.5f
    private val sampleSize  = (toBoxSize * sampleScale).toInt()
    private val pShader     = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var _pShaderBitmap: Bitmap? = null
    private var isInited = false
    private val canvasScale : Float

    private val imageRes = viewHost.resourcePool.getUrlImage(imageUrl)

    val tweenRate : ZUnit
    private val tweener : TweenPath

    init {
        initShader()

        tweenRate = ZUnit(0.0f)
        tweener = TweenPath(viewHost, toBoxSize * sampleScale, hexHeight * sampleScale)
        canvasScale = 1.0f / sampleScale
    }

    private fun initShader() {
        if (imageRes.isPrepared(ZSyncTime.currentTimeMillis()) &&
                imageRes.realImageWidth() > 0 && imageRes.realImageHeight() > 0) {
            // Fits the image to the sample height, then enlarges it if it is narrower than the
            // square, so it covers the square and is cropped around the centre; with sampleSize
            // 100, a 50x200 image gives 25x100, then scaled by 4 to 100x400.
            var baseH = sampleSize.toFloat()
            var baseW = imageRes.realImageWidth() * (baseH / imageRes.realImageHeight())
            if (baseW < sampleSize) {
                val a = sampleSize / baseW
                baseW *= a; baseH *= a
            }

            val rect = RectF(0f, 0f, baseW, baseH)
            // Centres the rect in the square; the offset is negative on the axis that overflows.
            val x = (sampleSize-rect.width())/2f
            val y = (sampleSize-rect.height())/2f
            rect.offsetTo(x, y)

            if (imageRes.readyToDraw(baseW, baseH)) {
                val sBitmap = Bitmap.createBitmap(sampleSize, sampleSize, Bitmap.Config.ARGB_8888)
                // This opaque fill shows through wherever the image is transparent or missing.
                sBitmap.eraseColor(0xFFFFCCCC.toInt())

                val sCanvas = Canvas(sBitmap)
                sCanvas.save()
                imageRes.draw(sCanvas, ZSyncTime.currentTimeMillis(), rect, 1f)
                sCanvas.restore()

                // MIRROR tiling fills any part of the path outside the bitmap with reflected
                // copies.
                val shader = BitmapShader(sBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR)
                _pShaderBitmap = sBitmap
                pShader.shader = shader

                isInited = true
            }
        }
        // Retries on the host until the resource is prepared, has a size and reports readyToDraw.
        if (!isInited) {
            host.waitAndRun {
                initShader()
            }
        }
    }


    override fun recycleMe() {
        super.recycleMe()
        // The bitmap exists only after initShader succeeds, so it may be null here.
        _pShaderBitmap?.recycle()
    }

    override fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        if (isInited.not()) return

        canvas.save()
        canvas.scale(canvasScale, canvasScale, 0f, 0f)

        // Maps computedAlphaRate from 0..1 onto the paint's 0..255 alpha range.
        pShader.alpha = (255 * computedAlphaRate).toInt()
        canvas.drawPath(tweener.computePath(tweenRate.value()), pShader)

        canvas.restore()
    }


}
