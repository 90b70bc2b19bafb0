/*
 * Builds a row of list children lazily while rendering: a subclass supplies the count, each child
 * and its slide distance. Each frame adds at most one child to an inner horizontal layout, which
 * starts with the left margin as leading space, until maxChild children exist or the row reaches
 * past twice the pane width.
 */
package com.linecorp.abc.z

import android.graphics.Canvas

abstract class ZCompScrollPaneHorizontalList(host: ZHost,
                                             width: Float,
                                             height: Float,
                                             leftMargin: Float,
                                             rightMargin: Float = 0F)
    : ZCompScrollPaneHorizontal(host, width, height, rightMargin) {
    private val horizontal: ZCompLayoutHorizontal
    private var index: Int = 0

    abstract val maxChild: Int

    abstract fun getSlideDx(index: Int): Float

    abstract fun makeChild(index: Int): ZComponent

    init {

        horizontal = ZCompLayoutHorizontal(host, height)
        if (leftMargin > 0) {
            horizontal.addSpace(leftMargin)
        }
        addChild(horizontal)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        if (index < maxChild) {
            // With a 500 wide pane, an 800 wide row and getGoTX() at -400, 400 is under 1000, so
            // one more child is built this frame.
            if (horizontal.width() + getGoTX() < width() * 2) {
                val comp = makeChild(index)
                val dx = getSlideDx(index)
                if (dx != 0F) {
                    horizontal.addSlideLeft(comp, dx)
                } else {
                    horizontal.addChild(comp)
                }
                index++
            }
        }
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

}
