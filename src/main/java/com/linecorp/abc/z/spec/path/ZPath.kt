/*
 * Holds one Android Path and an anti-aliased fill paint of a single color, built from an SVG
 * string, an existing Path or a text outline. Callers draw it, read its bounds or height-to-width
 * ratio, and transform it. transform changes the stored Path in place, and the primary constructor
 * keeps the Path it is given, so other holders of that object see the change.
 */
package com.linecorp.abc.z.spec.path

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.res.font.ZFontPool

class ZPath(private val path:Path, color:Int){

    private val paint:Paint= Paint(Paint.ANTI_ALIAS_FLAG).also{
        it.color=color
    }

    constructor(svgString:String, color:Int):this(ZPathTool.makePath(svgString),color)

    fun draw(canvas:Canvas){
        canvas.drawPath(path, paint)
    }

    fun computeBounds(atRect:RectF){
        path.computeBounds(atRect,true)
    }

    fun computeHbyW():Float{
        val bounds = RectF().also {
            computeBounds(it)
        }
        // For bounds 100 wide and 40 high, this gives 0.4. An empty path has zero width, so the
        // result is NaN or infinite.
        return bounds.height()/bounds.width()
    }

    fun transform(m:Matrix){
        path.transform(m)
    }

    companion object{
        /*
         * [text]            path text
         * [sourceTextSize]  specified text size
         * [font]            font type
         * [color]           text color
         */

        fun MakeTextPath(context: Context, text: String, sourceTextSize: Float, font: ZFontPool.ZFont, color:Int): ZPath {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
                it.textSize = sourceTextSize
                it.typeface = font.getTypeface(context)
            }
            val textPath = Path().also { pt ->
                paint.getTextPath(text, 0, text.length, 0f, 0f, pt);
                ZPathTool.PathMoveTo(pt, 0f, 0f)
            }
            return ZPath(textPath, color)
        }
    }
}
