/*
 * Always yields a 1x1 ARGB_8888 bitmap, whatever size is requested, and reports a 1 x 1 real size.
 * It needs no preparation before use.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap

/**
 * 1x1 크기의 빈 Bitmap을 만드는 ResImage
 */
class ZResImageEmpty(pool: ZResourcePool, key: String): ZResImage(pool, key) {
    override fun makeBitmap(width: Float, height: Float): Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    override fun realImageWidth(): Float = 1.0f
    override fun realImageHeight(): Float = 1.0f
    override fun prepareMe(): Boolean = true
    override fun readyToPrepare(now: Long): Boolean = true
}
