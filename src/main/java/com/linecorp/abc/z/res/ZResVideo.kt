package com.linecorp.abc.z.res

import android.graphics.Canvas
import android.graphics.RectF

/**
 * A video file resource. It is not drawn by the pool; players read its file and size.
 */
abstract class ZResVideo(pool: ZResourcePool, key: String) : ZResource(pool, key) {
    abstract fun getRealWidth(): Float
    abstract fun getRealHeight(): Float

    override fun readyToPrepare(now: Long) = true
    override fun readyToDraw(width: Float, height: Float) = 0f < getRealWidth() && 0f < getRealHeight()
    override fun isJustInTimeResource() = false
    override fun drawMe(canvas: Canvas, now: Long, atRect: RectF, alphaRate: Float) = true
}
