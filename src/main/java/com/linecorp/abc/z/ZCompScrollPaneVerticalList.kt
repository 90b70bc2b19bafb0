/*
 * Builds a column of children lazily, at most one per rendered frame, into an inner vertical
 * layout whose leading space is the top margin, until maxChild children exist or the column
 * reaches past twice the pane height.
 */
package com.linecorp.abc.z

import android.graphics.Canvas

abstract class ZCompScrollPaneVerticalList(host: ZHost,
                                           width: Float,
                                           height: Float,
                                           val topMargin:Float,
                                           val bottomMargin:Float)
    : ZCompScrollPaneVertical(host, width, height, bottomMargin) {
    private val vertical: ZCompLayoutVertical
    private var index: Int = 0

    abstract fun getSlideDy(index: Int): Float

    abstract fun makeChild(index: Int): ZComponent

    abstract val maxChild: Int

    init {

        vertical = ZCompLayoutVertical(host, width)
        if (topMargin > 0) {
            vertical.addSpace(topMargin)
        }
        addChild(vertical)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        if (index < maxChild) {
            // With pane height 1000, a 2500 tall column and getGoTY() at -600, 1900 is under 2000,
            // so another child is made this frame.
            if (vertical.height() + getGoTY() < height() * 2) {
                val comp = makeChild(index)
                val dy = getSlideDy(index)
                if (dy != 0F) {
                    vertical.addSlideUp(comp, dy)
                } else {
                    vertical.addChild(comp)
                }
                index++
            }
        }
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

}
