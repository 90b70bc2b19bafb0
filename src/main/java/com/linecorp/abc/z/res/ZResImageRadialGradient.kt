/*
 * Draws a circular radial gradient sized to the request. The real size is fixed at 1 x 1, so only
 * the requested size shapes the result, and no preparation is needed.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import kotlin.math.ceil

class ZResImageRadialGradient(pool: ZResourcePool, key: String, private val colors: IntArray, private val stops: FloatArray) : ZResImage(pool, key) {
    private val RealWidth = 1.0f
    private val RealHeight = 1.0f

    override fun realImageWidth() = this.RealWidth
    override fun realImageHeight() = this.RealHeight
    override fun isJustInTimeResource() = true

    override fun makeBitmap(width: Float, height: Float): Bitmap? {

        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        // The gradient is centred on the request and its radius is half the width, at least 0.5,
        // since RadialGradient rejects a radius of 0 or less. MIRROR reflects the colors beyond
        // that radius.
        val radialGradient = RadialGradient(width / 2.0f, height / 2.0f, maxOf(width, 1.0f) / 2.0f, this@ZResImageRadialGradient.colors, this@ZResImageRadialGradient.stops, Shader.TileMode.MIRROR)

        p.shader = radialGradient

        val intWidth = ceil(width.toDouble()).toInt()
        val intHeight = ceil(height.toDouble()).toInt()
        val resultBitmap = Bitmap.createBitmap(if (intWidth < 1) 1 else intWidth, if (intHeight < 1) 1 else intHeight, Bitmap.Config.ARGB_8888)
        val c = Canvas(resultBitmap)
        // The radius uses only the bitmap width, so a 100 x 40 request draws a radius-50 circle
        // clipped at the top and bottom.
        c.drawCircle(resultBitmap.width / 2.0f, resultBitmap.height / 2.0f, resultBitmap.width / 2.0f, p)

        return resultBitmap
    }

    override fun prepareMe(): Boolean = true
    override fun readyToPrepare(now: Long): Boolean = true

}
