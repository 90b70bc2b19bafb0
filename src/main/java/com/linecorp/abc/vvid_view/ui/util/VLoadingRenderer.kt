/*
 * Draws a rotating open-arc loading spinner on an Android Canvas. Both draw methods advance one
 * shared angle by the time since the previous call, so either one can be called each frame without
 * a jump. The fade-in variant also keeps the spinner hidden for a delay after a start time.
 */
package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ViewHost

//----------------------------------------
// VLoadingRenderer
//
class VLoadingRenderer(
    viewHost: ViewHost,
    val size:Float = viewHost.computeSizeByDesign( 24f )
) {
    //------------------------------------
    // Statics
    //
    companion object {
        val defaultRefreshSignColor:Int = 0x88FFFFFF.toInt()
        val WhiteBGRefreshSignColor:Int = 0x88000000.toInt()    // 白背景の時の色

        /**
         * Returns the white-background color when isWhite is true, otherwise the default color.
         */
        fun ComputeRefreshSignColor(isWhite:Boolean):Int {
            if( isWhite ) {
                return WhiteBGRefreshSignColor
            } else {
                return defaultRefreshSignColor
            }
        }
    }

    //------------------------------------
    // Property
    //
    private val color  : Int   = defaultRefreshSignColor
    private val strokeSize : Float = viewHost.computeSizeByDesign(3f)
    /**
     * With a size of 24 and a stroke of 3, the box is 22.5 on each side; the translate in the draw
     * methods centers it on the given point.
     */
    private val rect = RectF(
        0f,
        0f,
        size - strokeSize /2,
        size - strokeSize /2
    )

    private var degree = 0f
    private var beforeTime : Long = 0


    private val paint : Paint = Paint( Paint.ANTI_ALIAS_FLAG ).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = strokeSize
        color = this@VLoadingRenderer.color
    }
    /**
     * The base alpha is kept apart from the paint because each draw overwrites paint.alpha;
     * scaling from this value keeps fades from compounding across frames.
     */
    private var pAlpha:Int = Color.alpha(color)

    //------------------------------------
    // Rendering
    //
    fun drawCenterAt(canvas:Canvas, now: Long, renderCount: Long, alphaRate:Float, centerX:Float, centerY:Float )
    {
        // animation
        degree = ( degree + (now - beforeTime) * 0.36f ) % 360
        // The angle step above is 0.36 degrees per millisecond, one full turn per second; for
        // example, 50 ms since the previous call adds 18 degrees.
        beforeTime = now

        canvas.save()
                canvas.rotate(degree, centerX, centerY )  // 回転
                canvas.translate(
                    centerX - rect.width() /2,
                    centerY - rect.height() /2
                )
                // TODO; progress
                paint.alpha = (pAlpha * alphaRate).toInt()
                // Sweeps -300 degrees from 0, counter-clockwise, which leaves a 60-degree gap that
                // makes the rotation visible.
                canvas.drawArc(rect, 0f, -300f, false, paint)
        canvas.restore()

    }

    private val FadeInWaitTime:Long   = 2000 // 2000ms後に
    private val FadeDuration:Float    = 200f // 0.2s でフェードインする(これは固定値)

    fun drawCenterAtFadeIn(canvas:Canvas, fromTime:Long, now: Long, _alphaRate:Float, centerX:Float, centerY:Float )
    {
        // Example: 2100 ms after fromTime the gap is 100 ms and the rate is 0.5; up to 2000 ms the
        // spinner is invisible, and past 2200 ms it is at full base alpha.
        val fadedGap = (now - fromTime) - FadeInWaitTime
        val fadeRate = if (fadedGap <= 0 ) {
                0f
            } else if (fadedGap > FadeDuration) {
                1f
            } else {
                fadedGap.toFloat() / FadeDuration
            }
        // animation
        degree = ( degree + (now - beforeTime) * 0.36f ) % 360
        beforeTime = now

        canvas.save()
                canvas.rotate(degree, centerX, centerY )  // 回転
                canvas.translate(
                    centerX - rect.width() /2,
                    centerY - rect.height() /2
                )
                // TODO; progress
                paint.alpha = (pAlpha * (fadeRate * _alphaRate)).toInt()
                canvas.drawArc(rect, 0f, -300f, false, paint)
        canvas.restore()

    }




    //------------------------------------
    // Dom APIs
    //
    fun setColor(color:Int) {
        paint.color = color
        pAlpha = Color.alpha(color)
    }
}
