package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import kotlin.math.ceil

/**
 * Linear 그레디언트 이미지
 * x0, y0의 좌표에서 부터 흐려지기 시작해 x1, y1의 좌표까지 변한다.
 * 처음 선언 할 때 x, y의 좌표는 width, height의 비율로 표시를 한다.
 * 그레디언트 비율이 맞지 않는다면 이미지가 여러 번 반복된다.
 */

class ZResImageLinearGradient(pool: ZResourcePool, key: String, x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float, private val colors: IntArray, private val positions: FloatArray, unitWidth: Float, unitHeight: Float) : ZResImage(pool, key) {
    /**
     * The unit size is only reported. makeBitmap draws at whatever size is requested.
     */
    private val RealWidth = unitWidth
    private val RealHeight = unitHeight

    /**
     * Holds the start point (left, top) and end point (right, bottom) as fractions of the drawn
     * size, not a rectangle.
     */
    private val rateRect = RectF(x0Rate, y0Rate, x1Rate, y1Rate)

    override fun realImageWidth() = this.RealWidth
    override fun realImageHeight() = this.RealHeight
    override fun isJustInTimeResource() = true

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        val p = Paint(Paint.ANTI_ALIAS_FLAG);
        // For example, rates (0, 0, 1, 0) at width 200 run from x = 0 to x = 200. MIRROR reflects
        // the colors beyond that range.
        val lg = LinearGradient(rateRect.left * width, rateRect.top * height, rateRect.right * width, rateRect.bottom * height, colors, positions, Shader.TileMode.MIRROR);

        p.shader = lg
        val w = ceil(width.toDouble()).toInt()
        val h = ceil(height.toDouble()).toInt()
        val resultBitmap = Bitmap.createBitmap(if (w < 1) 1 else w, if (h < 1) 1 else h, Bitmap.Config.ARGB_8888)
        // Fills the whole bitmap, including the rounded-up pixel.
        Canvas(resultBitmap).drawRect(0f, 0f, resultBitmap.width.toFloat(), resultBitmap.height.toFloat(), p)
        return resultBitmap
    }

    override fun prepareMe(): Boolean = true
    override fun readyToPrepare(now: Long): Boolean = true

}
