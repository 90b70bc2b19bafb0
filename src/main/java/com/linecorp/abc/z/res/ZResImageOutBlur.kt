/*
 * Produces an enlarged, blurred copy of another image. The source bitmap is drawn inset on a
 * canvas scale times the requested size, and that whole canvas is blurred. Readiness follows the
 * source, and preparation succeeds only if the source's preparation did.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.linecorp.abc.z.ZBitmap

/**
 * 이미지를 일정 비율 키운 다음 Blur 효과를 부여하는 ResImage
 */
class ZResImageOutBlur(pool: ZResourcePool, key: String, private val source: ZResImage, private val scale: Float, private val blurRadius: Int): ZResImage(pool, key) {

    override fun realImageWidth() = this.source.realImageWidth()
    override fun realImageHeight() = this.source.realImageHeight()

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val srcBitmap = this.source.makeBitmap(width, height) ?: return null

        // Truncates rather than rounds, e.g. 100 x 50 at scale 1.2 gives 120 x 60; each side is
        // then clamped to at least 1.
        var biggerIntWidth = (width * this.scale).toInt()
        var biggerIntHeight = (height * this.scale).toInt()

        if(biggerIntWidth < 1) biggerIntWidth = 1
        if(biggerIntHeight < 1) biggerIntHeight = 1

        val biggerBitmap = Bitmap.createBitmap(biggerIntWidth, biggerIntHeight, Bitmap.Config.ARGB_8888)

        // 가장자리에 blurRadius 만큼 여백을 두고 원본을 그린다.
        val blurRadius = this.blurRadius
        val cv = Canvas(biggerBitmap)
        // A blurRadius margin on every side leaves room for the blur to spread; with radius 10 on
        // a 120 x 60 canvas, the source fills 100 x 40.
        val dstRect = Rect(blurRadius, blurRadius, biggerIntWidth - blurRadius, biggerIntHeight - blurRadius)
        cv.drawBitmap(srcBitmap, null, dstRect, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG))
        srcBitmap.recycle()

        val blurBitmap = ZBitmap.Blur(pool.context, biggerBitmap, this.blurRadius)
        biggerBitmap.recycle()

        return blurBitmap
    }

    override fun prepareMe() = this.source.isPrepareSuccess()
    override fun readyToPrepare(now: Long) = this.source.isPrepared(now)
}
