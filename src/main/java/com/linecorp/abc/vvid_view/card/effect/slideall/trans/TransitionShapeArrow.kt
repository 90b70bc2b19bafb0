/*
 * Builds a left-pointing arrow mask: the tip sits at x 0, the back corners shapeWidth to the
 * right, and the body runs 2 × width further right before closing.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Path
import android.graphics.RectF

internal class TransitionShapeArrow(
    edgeType:TransitionShape.EdgeType,
    width:Float,
    height:Float
): TransitionShape(edgeType, width, height) {

    //path
    private val pathRightToLeft = Path()

    init {

        // Bounds reach thick/2 above and below the view; with width 1000 and height 1600, r is
        // 0,-150,500,1750 and the tip is at (0,800).
        val r = RectF(0f,-thick()/2,shapeWidth(),height+thick()/2)
        pathRightToLeft.moveTo(r.right,r.top)
        pathRightToLeft.lineTo(r.left, r.centerY())
        pathRightToLeft.lineTo(r.right,r.bottom)
        pathRightToLeft.rLineTo(width*2,0f)
        pathRightToLeft.rLineTo(0f, -r.height())
        pathRightToLeft.close()
    }
    override fun thick(): Float {
        return width*0.3f
    }
    override fun shapeWidth(): Float {
        return width/2f
    }
    override fun path(): Path {
        return pathRightToLeft
    }
}
