/*
 * Renders an Android drawable resource into a bitmap of the requested size. The constructor loads
 * the drawable once to record its intrinsic size and whether it is an adaptive icon. makeBitmap
 * loads it again and builds a source bitmap: an adaptive icon's background and foreground layers
 * are flattened, and any other resource is decoded. That source is then scaled into a new
 * ARGB_8888 bitmap and recycled. Preparation always succeeds.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

import com.linecorp.abc.z.ZSyncTime

import kotlin.math.ceil

class ZResImageDrawable(pool: ZResourcePool, key: String, val resId: Int) : ZResImage(pool, key) {
    private var RealImageWidth = 0.0f
    private var RealImageHeight = 0.0f
    /**
     * Set once in init; it is true only on API 26 (O) and above when the resource resolves to an
     * AdaptiveIconDrawable.
     */
    val isAdaptiveIconDrawable: Boolean

    init {
        val drawable = pool.context.getDrawable(resId)
        // When getDrawable returns null, both sizes stay 0.
        drawable?.apply {
            RealImageWidth = intrinsicWidth.toFloat()
            RealImageHeight = intrinsicHeight.toFloat()

        }

        isAdaptiveIconDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            drawable is AdaptiveIconDrawable
        } else {
            false
        }
    }

    override fun realImageWidth(): Float = this.RealImageWidth
    override fun realImageHeight(): Float = this.RealImageHeight

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        // 리소스 준비가 되어있지 않을 경우 그리지 않는다.
        if (!isPrepared(ZSyncTime.currentTimeMillis())) return null
        // 리소스 준비에 실패한 경우 그리지 않는다.
        if (isPrepareFail()) return null

        // Rounds up so a fractional size is never cut off, e.g. 10.2 x 7.0 becomes 11 x 7; a size
        // that rounds to 0 or below yields null.
        val intWidth = ceil(width.toDouble()).toInt()
        val intHeight = ceil(height.toDouble()).toInt()
        if (intWidth <= 0 || intHeight <= 0) return null

        var drawableResBitmap: Bitmap? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val drawable = this.pool.context.getDrawable(this.resId)
            if (drawable is AdaptiveIconDrawable) {
                // Background is stacked under foreground and drawn at the layers' intrinsic size,
                // with bounds matching the bitmap.
                val layerDrawable = LayerDrawable(arrayOf(drawable.background, drawable.foreground))
                val bitmap = Bitmap.createBitmap(layerDrawable.intrinsicWidth, layerDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)

                with(Canvas(bitmap)) {
                    layerDrawable.setBounds(0, 0, this.width, this.height)
                    layerDrawable.draw(this)
                }
                drawableResBitmap = bitmap
            }
        }

        // Reached below O and for non-adaptive drawables; if BitmapFactory cannot decode the
        // resource, makeBitmap returns null.
        if (drawableResBitmap == null) {
            val context = this.pool.context.applicationContext
            val original = BitmapFactory.decodeResource(context.resources, this.resId)
            drawableResBitmap = original
        }

        return drawableResBitmap?.let {
            val result = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888)

            val cv = Canvas(result)
            cv.drawBitmap(it, null, RectF(0f, 0f, width, height), Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG))

            // The source is only an intermediate, so it is recycled once it has been scaled into
            // the result.
            it.recycle()
            result
        }

    }

    override fun toString(): String = "${super.toString()} : $resId"
    override fun prepareMe(): Boolean = true
    override fun readyToPrepare(now: Long): Boolean = true
}
