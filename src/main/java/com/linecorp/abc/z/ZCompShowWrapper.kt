/*
 * Wraps one component and takes on its size whenever a child is repositioned. It calls
 * renderingStartedAction() on the first rendered frame for which the host reports the wrapper's
 * box inside its viewport.
 */
package com.linecorp.abc.z

import android.graphics.Canvas

abstract class ZCompShowWrapper(host: ZHost, private val wrappedComp: ZComponent) : ZComponent(host) {
    private var renderingStarted: Boolean = false

    init {

        addChild(wrappedComp)
    }

    protected abstract fun renderingStartedAction()

    override fun childRePositioned() {
        makeSetter(ZComponent.SingleValuePropertyType.Width).set(wrappedComp.width())
        makeSetter(ZComponent.SingleValuePropertyType.Height).set(wrappedComp.height())
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        // The flag is never cleared, so the action runs at most once per wrapper.
        if (!renderingStarted) {
            val host = host
            if (host.isInHostViewport(myAbsX, myAbsY, myAbsX + width(), myAbsY + height())) {
                renderingStarted = true
                renderingStartedAction()
            }
        }

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }
}
