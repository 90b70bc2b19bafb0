/*
 * Paints a soft shadow along a Path by stroking it with five stacked translucent black layers,
 * each with its own alpha and width set from easing curves at construction.
 */
package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.Log
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing

//----------------------------------------
// VShadowPainter
//
class VShadowPainter(
    host: ZHost,
    shadowSize: Float
) {
    //------------------------------------
    // Properties
    //
    private val paintShadows = Array(5, { l ->
        val shadowAlpha = (1-VEasing.EaseInSine.compute(l.toDouble(), 5.0).toFloat())*(0.9f/5)
        Log.i("YYYYY", "--- $shadowAlpha")
        // Layer l's alpha is one minus the sine easing value at l of 5, times 0.9/5 = 0.18.
        VColorPaint(VColor.systemBlack.blendAlpha(shadowAlpha))
    })

    init {
        paintShadows.forEachIndexed { l, paint ->
            with (paint) {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                // A stroke is centered on the path, so each layer spreads shadowSize times its
                // circ easing value at l+1 of 5 to each side.
                val strokeWidth =  shadowSize * 2*(VEasing.EaseInCirc.compute(l + 1.0, 5.0).toFloat())
                Log.i("XXXXX", "--- $strokeWidth")
                setStrokeWidth( strokeWidth )
            }
        }
    }


    //------------------------------------
    // Public APIs
    //
    public fun paintPath(canvas: Canvas, path: Path, alphaRate:Float) {
        paintShadows.forEach {
            it.applyAlpha( alphaRate)
            canvas.drawPath( path, it)
        }
    }

}
