package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.ceil

/**
 * Nine-slice source of a round box with a blurred shadow around it. The bitmap always has its own
 * size (corners of round + shadowRadius, and a 1 pixel middle row and column that stretch), so
 * the slice rects index into it whatever size it is drawn at.
 */
class ZResImageShadowedRoundBoxSource(pool: ZResourcePool, key: String,
                                      val round: Float,
                                      val boxColor: Int,
                                      @get:JvmName("shadowRadius") val shadowRadius: Float,
                                      val shadowColor: Int) : ZResImage(pool, key) {
    private val corner = ceil(round + shadowRadius).toInt()
    private val side = corner * 2 + 1

    val rectLeftTop = Rect(0, 0, corner, corner)
    val rectRightTop = Rect(corner + 1, 0, side, corner)
    val rectLeftBottom = Rect(0, corner + 1, corner, side)
    val rectRightBottom = Rect(corner + 1, corner + 1, side, side)
    val rectTop = Rect(corner, 0, corner + 1, corner)
    val rectBottom = Rect(corner, corner + 1, corner + 1, side)
    val rectLeft = Rect(0, corner, corner, corner + 1)
    val rectRight = Rect(corner + 1, corner, side, corner + 1)
    val rectCenter = Rect(corner, corner, corner + 1, corner + 1)

    fun getShadowRadius() = shadowRadius

    override fun realImageWidth() = side.toFloat()
    override fun realImageHeight() = side.toFloat()

    override fun readyToPrepare(now: Long) = true
    override fun prepareMe() = true

    /** The requested size is ignored: slices are cut from the bitmap's own pixels. */
    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = boxColor
        if (shadowRadius > 0f) paint.setShadowLayer(shadowRadius / 2f, 0f, 0f, shadowColor)
        val box = RectF(shadowRadius, shadowRadius, side - shadowRadius, side - shadowRadius)
        Canvas(result).drawRoundRect(box, round, round, paint)
        return result
    }

    fun drawSlice(canvas: Canvas, now: Long, from: Rect, at: RectF, alphaRate: Float): Boolean {
        if (isPrepared(now)) {
            return pool.bitmapPool.draw(canvas, now, this, from, at, alphaRate)
        }
        return false
    }
}
