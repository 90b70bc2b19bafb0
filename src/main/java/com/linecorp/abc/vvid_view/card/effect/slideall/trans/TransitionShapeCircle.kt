/*
 * Builds a mask whose leading side is a left half-circle of diameter height + thick, with the body
 * running 2 × width to the right; shapeWidth is that radius.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Path
import android.graphics.RectF

internal class TransitionShapeCircle(
    edgeType:TransitionShape.EdgeType,
    width:Float,
    height:Float
): TransitionShape(edgeType, width , height) {

    //path
    private val pathRightToLeft = Path()
    private val _shapeWidth: Float

    override fun thick(): Float {
        return width*0.3f
    }

    init {

        val size = height+thick()
        val r = RectF(0f,0f,size,size)
        r.offsetTo(0f,-thick()/2)
        _shapeWidth = r.width()/2

        pathRightToLeft.moveTo(r.centerX(),r.top)
        // The negative sweep from -90° runs from the top through the left to the bottom; with
        // width 1000 and height 1600 the diameter is 1900 and shapeWidth 950.
        pathRightToLeft.arcTo(r, -90f, -180f, true)
        pathRightToLeft.rLineTo(width*2,0f)
        pathRightToLeft.rLineTo(0f, -r.height())
        pathRightToLeft.close()
    }
    override fun shapeWidth(): Float {
        return _shapeWidth
    }

    override fun path(): Path { return pathRightToLeft}
}
