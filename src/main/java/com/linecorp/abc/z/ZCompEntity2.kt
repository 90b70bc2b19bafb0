/*
 * Shows a ZEntity as a component that starts at the entity's current width and height and applies
 * them again once the entity reports a fixed size. The size check runs in the constructor and then
 * reschedules itself until the size is fixed. From the start, it draws through renderingCore at
 * the computed alpha.
 */
package com.linecorp.abc.z

import android.graphics.Canvas

open class ZCompEntity2(host: ZHost, protected val entity: ZEntity, private val sizeFixedAfter: ((ZCompEntity2) -> Unit)? = null) : ZComponent(host, entity.width(), entity.height()) {

    private var sizeIsFixed: Boolean = false

    init {
        // Retries while alive until the entity reports a fixed size
        fun checkSizeFixed() {
            if (entity.sizeIsFixed()) {
                val w = entity.width()
                val h = entity.height()
                makeSetter(ZComponent.SingleValuePropertyType.Width).set(w)
                makeSetter(ZComponent.SingleValuePropertyType.Height).set(h)

                sizeIsFixed = true

                onSizeFixed(w, h)

                sizeFixedAfter?.invoke(this@ZCompEntity2)
            } else {
                waitAndRunWhileAlive {
                    checkSizeFixed()
                }
            }
        }

        checkSizeFixed()
    }

    protected open fun onSizeFixed(w: PT, h: PT) {}

    override fun readyToDraw(): Boolean {
        return entity.readyToDraw()
    }

    /**
     * Ignores the base class's result, so this flag alone decides whether the size counts as
     * computed.
     */
    override fun sizeComputed(): Boolean {
        return sizeIsFixed
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: PT, myAbsY: PT) {
        entity.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }
}
