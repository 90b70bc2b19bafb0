/*
 * Shows a ZEntity as a component sized from the entity, but here the runner waits for the entity
 * to be ready to draw, not for a fixed size. When EntityChecher finishes, initSize copies the
 * width and height, calls onSizeFixed and drawReadyAfter, and swaps renderingOverFunc from the
 * alpha-0 draw to the real-alpha draw. renderingCore only draws while the component's box lies in
 * the host viewport. The first time it finds the entity ready there, it also invokes
 * drawReadyAfter.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.res.ZResImage

/**
 * no size compo
 */
open class ZCompEntityCanDraw(host: ZHost, protected val entity: ZEntity, private val drawReadyAfter: ((ZCompEntityCanDraw) -> Unit)? = null) : ZComponent(host) {
    private var sizeIsFixed: Boolean = false
    /**
     * Keeps the viewport path in renderingCore from invoking drawReadyAfter more than once.
     */
    private var imageLoaded = false
    val isSizeFixed: Boolean
        get() = sizeIsFixed


    init {
        host.addRunner(EntityChecher())
    }

    private fun initSize() {
        val w = entity.width()
        val h = entity.height()
        makeSetter(ZComponent.SingleValuePropertyType.Width).set(w)
        makeSetter(ZComponent.SingleValuePropertyType.Height).set(h)

        sizeIsFixed = true

        onSizeFixed(w, h)

        renderingOverFunc = this::renderingOverAfterSizeFixed
        // renderingCore can also invoke drawReadyAfter through its own imageLoaded flag, so a
        // callback may be reached from both paths.
        drawReadyAfter?.invoke(this)
    }

    protected open fun onSizeFixed(w: PT, h: PT) {}

    override fun readyToDraw(): Boolean {
        return entity.readyToDraw() && super.readyToDraw()
    }

    override fun sizeComputed(): Boolean {
        return sizeIsFixed && super.sizeComputed()
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: PT, myAbsY: PT) {
        // The box runs from the absolute position to that position plus the size; for example, at
        // (10, 20) with size 100x50 it spans (10, 20) to (110, 70). Outside the viewport, nothing
        // is drawn, not even super.renderingCore.
        if (host.isInHostViewport(myAbsX, myAbsY, width() + myAbsX, height() + myAbsY)) {
            if (!imageLoaded && entity.readyToDraw()) {
                imageLoaded = true
                drawReadyAfter?.invoke(this)
            }

            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        }
    }

    private fun renderingOverBeforeSizeFixed(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: PT, myAbsY: PT) {
        // Alpha is forced to 0, so the entity stays invisible until initSize runs.
        entity.draw(canvas, now, renderCount, 0f, myAbsX, myAbsY)
    }

    private fun renderingOverAfterSizeFixed(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: PT, myAbsY: PT) {
        entity.draw(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }

    private var renderingOverFunc = this::renderingOverBeforeSizeFixed

    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: PT, myAbsY: PT) {
        renderingOverFunc(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    inner class EntityChecher : ZRunner {
        /**
         * Finishes as soon as the entity is ready to draw; initLoop and process do no work.
         */
        override fun isFinished(now: Long): Boolean {
            return entity.readyToDraw()
        }

        override fun afterFinished(now: Long) {
            initSize()
        }

        override fun initLoop(now: Long) {

        }

        override fun process(now: Long) {

        }

    }

    companion object {
        fun Image(host: ZHost, imageRes: ZResImage, width: PT, height: PT, sizeFixedAfter: ((ZCompEntityCanDraw) -> Unit)? = null): ZCompEntityCanDraw {
            // The factory's sizeFixedAfter argument becomes the drawReadyAfter callback.
            return ZCompEntityCanDraw(host, ZEntityImage(host, imageRes, width, height), sizeFixedAfter)
        }

        fun Image(host: ZHost, imageRes: ZResImage, size: PT, sizeIsHeight: Boolean, sizeFixedAfter: ((ZCompEntityCanDraw) -> Unit)? = null): ZCompEntityCanDraw {
            return ZCompEntityCanDraw(host, ZEntityImage(host, imageRes, size, sizeIsHeight), sizeFixedAfter)
        }

        fun Image(host: ZHost, imageUri: String, size: PT, sizeIsHeight: Boolean, sizeFixedAfter: ((ZCompEntityCanDraw) -> Unit)? = null): ZCompEntityCanDraw {
            return ZCompEntityCanDraw(host, ZEntityImage(host, host.resourcePool.getUriImage(imageUri), size, sizeIsHeight), sizeFixedAfter)
        }
    }
}
