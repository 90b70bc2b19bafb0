/*
 * Renders a card back with a seal image laid on it. The seal resource is built once per instance:
 * a seal asset is overlay-blended twice with the same URL image, then clipped to a rounded square.
 * makeBitmap copies the rendered source into a new bitmap. It then draws a soft shadowed rounded
 * square and the seal centered near the bottom, sized in proportion to the card width. Preparation
 * waits for both the source and the seal, and the reported size comes from the source alone.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool

// シール２回重ねてオーバーレイ
class VResImageSealedCardBackside(pool: ZResourcePool, key: String, private val source: ZResImage, private val sealImageUrl: String) : ZResImage(pool, key) {
    private val cardBackSealUnitSize = 56f
    /**
     * 10 / 56 is about 0.179, the corner radius as a fraction of the seal width; it is used both
     * for the clip and for the shadow shape.
     */
    private val cardBackSealRoundRate = 10f / cardBackSealUnitSize

    /**
     * The inner blend's result is blended again with the same URL image, so the overlay is applied
     * twice.
     */
    private val sealRes = pool.getRoundRectClipImage(pool.getBlendedImage(pool.getBlendedImage(pool.getAssetImage("vvid_view/card/card_back_seal.png"), pool.getUrlImage2(sealImageUrl), PorterDuff.Mode.OVERLAY), pool.getUrlImage2(sealImageUrl), PorterDuff.Mode.OVERLAY),
            1f, 1f, cardBackSealRoundRate, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)

    private var RealImageWidth = 0f
    private var RealImageHeight = 0f
    override fun realImageWidth() = RealImageWidth
    override fun realImageHeight() = RealImageHeight

    /**
     * The output takes the source bitmap's pixel size, not the requested float size.
     */
    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val bmpSource = source.makeBitmap(width, height) ?: return null
        val w = bmpSource.width
        val h = bmpSource.height
        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val bmpDest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val bcDest = Canvas(bmpDest)
        bcDest.drawBitmap(bmpSource, null, Rect(0, 0, w, h), p)
        bmpSource.recycle()

        // For a card 548 pixels wide, the seal is 56 / 274 * 548 = 112 pixels square.
        val sealSizeW = cardBackSealUnitSize / 274f * w
        val sealOverlay = sealRes.makeBitmap(sealSizeW, sealSizeW)
                ?: return bmpDest.let {
                    it.recycle()
                    null
                }

        // For a 112-pixel seal, the margin is 46 / 56 * 112 = 92, and rc starts at x = (548 - 112)
        // / 2 = 218.
        val sealBottomMargin = 46f / cardBackSealUnitSize * sealSizeW
        val rc = RectF(0f, 0f, sealSizeW, sealSizeW)
        rc.offsetTo((w - rc.width()) / 2f, h - rc.height() - sealBottomMargin)
        val shadowRadius = rc.width() * 0.1f
        val shadowColor = ZColor.AlphaColor(0xff000000.toInt(), 0.15f)
        // The rounded rect sits under the seal and casts a blur of 11.2 with corner radius 20 for
        // that seal. Its color is opaque black with 0.15 applied by ZColor.AlphaColor.
        bcDest.drawRoundRect(rc, rc.width() * cardBackSealRoundRate, rc.width() * cardBackSealRoundRate, Paint(Paint.ANTI_ALIAS_FLAG).apply { setShadowLayer(shadowRadius, 0f, 0f, shadowColor) })
        bcDest.drawBitmap(sealOverlay, null, rc, p)
        sealOverlay.recycle()

        return bmpDest
    }

    override fun readyToPrepare(now: Long) = source.isPrepared(now) && sealRes.isPrepared(now)

    /**
     * Both resources must have succeeded; only the source's size is copied, and it stays 0
     * otherwise.
     */
    override fun prepareMe(): Boolean {
        if (source.isPrepareSuccess() && sealRes.isPrepareSuccess()) {
            RealImageWidth = source.realImageWidth()
            RealImageHeight = source.realImageHeight()

            return true
        }
        return false
    }

}
