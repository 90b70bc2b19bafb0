/*
 * Builds a plain rectangle mask, 2 × width wide, reaching thick/2 beyond the view's top and
 * bottom; its straight leading side gives shapeWidth 0.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Path

internal class TransitionShapeVertical(
    edgeType:TransitionShape.EdgeType,
    width:Float,
    height:Float
): TransitionShape(edgeType, width, height) {

    //path
    private val pathRightToLeft = Path()

    init {
        val halfThick = thick()/2
        pathRightToLeft.moveTo(0f,-halfThick)
        pathRightToLeft.lineTo(0f,height+halfThick)
        pathRightToLeft.rLineTo(width*2,0f)
        // Climbs the full height + thick back to y -thick/2, so close() draws the top edge.
        pathRightToLeft.rLineTo(0f, -height-halfThick*2)
        pathRightToLeft.close()
    }
    override fun thick(): Float {
        return width*0.3f
    }
    override fun shapeWidth(): Float {
        return 0f
    }
    override fun path(): Path {
        return pathRightToLeft
    }
}
