/*
 * Shows a ZEntity as a component that takes its width and height from the entity once the entity
 * reports a fixed size. The constructor registers a runner on the host. When that runner finishes
 * and the component is not recycled, initSize copies the size, calls onSizeFixed and the optional
 * callback, and switches the draw function. Until then, renderingOver draws the entity with alpha
 * 0. Companion factories build instances backed by ZEntityImage.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.res.ZResImage

/**
 * no size compo
 */
@Deprecated("entity의 초기 사이즈 적용이 미흡하여 ZCompEntity2를 만들었음. side Effect 가 우려되기 때문에 일괄 수정은 위험")
open class ZCompEntity(host: ZHost, protected val entity: ZEntity, private val sizeFixedAfter: ((ZCompEntity) -> Unit)? = null) : ZComponent(host) {
    /**
     * Set to true once by initSize and never reset; both isSizeFixed and sizeComputed read it.
     */
    private var sizeIsFixed: Boolean = false
    val isSizeFixed: Boolean
        get() = sizeIsFixed

    init {
        host.addRunner(object : ZRunnerAtComponent(this) {
            override fun initLoop(now: Long) {
            }

            // Makes the runner's finish check also wait for the entity's own size flag, so
            // afterFinished only runs once the entity has real dimensions.
            override fun isFinishedMoreCondition(now: Long): Boolean {
                return entity.sizeIsFixed()
            }

            override fun process(now: Long) {
            }

            override fun afterFinished(now: Long) {
                // If the component was recycled before the entity's size became fixed, no size is
                // applied and the callback is not fired.
                if (!isRecycled) {
                    initSize()
                }
            }
        })
    }

    private fun initSize() {
        val w = entity.width()
        val h = entity.height()
        makeSetter(ZComponent.SingleValuePropertyType.Width).set(w)
        makeSetter(ZComponent.SingleValuePropertyType.Height).set(h)

        sizeIsFixed = true

        // The order matters: the subclass hook already sees sizeIsFixed as true, and the external
        // callback runs last, after the draw function has switched to real alpha.
        onSizeFixed(w, h)

        renderingOverFunc = this::renderingOverAfterSizeFixed
        sizeFixedAfter?.invoke(this)
    }

    protected open fun onSizeFixed(w: PT, h: PT) {}

    override fun readyToDraw(): Boolean {
        // Drawing waits on both the entity and the base component's own readiness.
        return entity.readyToDraw() && super.readyToDraw()
    }

    override fun sizeComputed(): Boolean {
        return sizeIsFixed && super.sizeComputed()
    }

    private fun renderingOverBeforeSizeFixed(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: PT, myAbsY: PT) {
        // Passes 0 instead of the computed alpha, so the entity is drawn fully transparent until
        // its size is fixed.
        entity.draw(canvas, now, renderCount, 0f, myAbsX, myAbsY)
    }

    private fun renderingOverAfterSizeFixed(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: PT, myAbsY: PT) {
        entity.draw(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }

    /**
     * Starts as the transparent variant; initSize swaps it once to renderingOverAfterSizeFixed.
     */
    private var renderingOverFunc = this::renderingOverBeforeSizeFixed

    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: PT, myAbsY: PT) {
        renderingOverFunc(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    companion object {
        fun Image(host: ZHost, imageRes: ZResImage, width: PT, height: PT, sizeFixedAfter: ((ZCompEntity) -> Unit)? = null): ZCompEntity {
            return ZCompEntity(host, ZEntityImage(host, imageRes, width, height), sizeFixedAfter)
        }

        /**
         * Passes the single size and the sizeIsHeight flag to ZEntityImage unchanged.
         */
        fun Image(host: ZHost, imageRes: ZResImage, size: PT, sizeIsHeight: Boolean, sizeFixedAfter: ((ZCompEntity) -> Unit)? = null): ZCompEntity {
            return ZCompEntity(host, ZEntityImage(host, imageRes, size, sizeIsHeight), sizeFixedAfter)
        }

        fun Image(host: ZHost, imageUri: String, size: PT, sizeIsHeight: Boolean, sizeFixedAfter: ((ZCompEntity) -> Unit)? = null): ZCompEntity {
            // The URI is resolved to an image through the host's resource pool before the entity
            // is built.
            return ZCompEntity(host, ZEntityImage(host, host.resourcePool.getUriImage(imageUri), size, sizeIsHeight), sizeFixedAfter)
        }
    }
}
