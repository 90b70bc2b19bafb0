/*
 * Audio resource base that takes part in the pool's prepare and draw cycle but paints nothing:
 * drawMe just reports true.
 */
package com.linecorp.abc.z.res

import android.graphics.Canvas
import android.graphics.RectF

abstract class ZResAudio(
    pool : ZResourcePool, key:String
) : ZResource(pool, key){

    abstract val realWidth:Float
    abstract val realHeight:Float

    override fun readyToPrepare(now: Long) = true

    /**
     * Drawable only once both real dimensions are positive.
     */
    override fun readyToDraw(width: Float, height: Float) = 0f < realWidth && 0f < realHeight

    override fun isJustInTimeResource() = false

    override fun drawMe(
        canvas:Canvas, now:Long, atRect:RectF,
        alphaRate:Float
    ) = true
}
