/*
 * Base for the sweeping mask shapes; each supplies a stroke thickness, a leading-edge width and a
 * closed path.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Path

internal abstract class TransitionShape(
    val edgeType:EdgeType,
    val width:Float,
    val height:Float
) {
    enum class EdgeType{Line,Blur}
    abstract fun thick():Float
    abstract fun shapeWidth():Float
    abstract fun path():Path
}
