/*
 * Sizes a component from two getters. It reads them once at construction and then again after each
 * render, updating width and height whenever either value differs from the current size. A size
 * change found in one frame is therefore drawn from the next frame on.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.spec.ZGetter

class VFlexSpaceComponent : ZComponent {
    private val widthGetter : ZGetter
    private val heightGetter : ZGetter
    constructor(
        host : ZHost,
        widthGetter : ZGetter,
        heightGetter : ZGetter
    ) : super(host, widthGetter.get(), heightGetter.get()) {
        this.widthGetter = widthGetter
        this.heightGetter = heightGetter
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        val newWidth = widthGetter.get()
        val newHeight = heightGetter.get()
        // Both setters run when either dimension differs, so width and height are updated
        // together.
        if(newWidth != width() || newHeight != height()) {
            makeSetter(SingleValuePropertyType.Width).set(newWidth)
            makeSetter(SingleValuePropertyType.Height).set(newHeight)
        }
    }
}
