/*
 * Builds a mask whose leading side slants from the top at width/2 down to the bottom at x 0, with
 * the body running right before closing.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Path
import android.graphics.RectF

internal class TransitionShapeDiagonal(
    edgeType:TransitionShape.EdgeType,
    width:Float,
    height:Float
): TransitionShape(edgeType, width , height) {

    //path
    private val pathRightToLeft = Path()

    init {

        val r = RectF(0f,-thick()/2,shapeWidth(),height+thick()/2)
        pathRightToLeft.moveTo(r.right,r.top)
        pathRightToLeft.lineTo(r.left,r.bottom)
        // Adding r.width() makes the bottom end at 2.5 × width, the x where the vertical right
        // side rises back to the top.
        pathRightToLeft.rLineTo(width*2+r.width(),0f)
        pathRightToLeft.rLineTo(0f, -r.height())
        pathRightToLeft.close()
    }
    override fun thick(): Float {
        return width*0.3f
    }
    override fun shapeWidth():Float {
        return width/2
    }
    override fun path(): Path {
        return pathRightToLeft
    }
}
