/*
 * Draws a collection's cover image as a hexagon tinted with the collection's main color,
 * optionally with a shadow margin around it. The image comes from the view resource pool. Its size
 * is fixed at construction: width is the inner width enlarged by the shadow rate on both sides,
 * and height comes from the hexagon image's own height rule. The inner pad getters report the
 * margin between the outer bounds and the hexagon body. Readiness checks and drawing are passed to
 * a wrapped image entity.
 */
package com.linecorp.abc.vvid_view.comps

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.renderer.VResImageHexagon2
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.res.ZResImage

class VEHexagonCollection(
    val viewHost: ViewHost,
    val hexagonInnerWidth: Float,
    collectionData: VMDataCollection,
    withShadow: Boolean
) : ZEntity(viewHost) {

    private val hexagonRes: VResImageHexagon2
    val hexagonShadowSizeRate: Float
    private val hexagonWidth: Float
    private val hexagonHeight: Float
    private val innerRect: RectF
    private val hexagonEntity: ZEntityImage

    companion object {
        /**
         * The shadow rate requested is 0.12 with a shadow, or 0 without one.
         */
        fun MakeHexgonRes(viewHost: ViewHost, collectionData: VMDataCollection, withShadow: Boolean, tryable: Boolean = true): VResImageHexagon2 {
            val shadowSizeRate = if(withShadow) 0.12f else 0f
            return viewHost.viewResourcePool.getHexagonImage(viewHost.resourcePool.getUrlImage(collectionData.coverImageUrl()), collectionData.mainColor(), shadowSizeRate)
        }
    }

    init {
        hexagonRes = MakeHexgonRes(viewHost, collectionData, withShadow)

        // This keeps the rate reported by the resource, not the one requested, and all later sizes
        // derive from it.
        hexagonShadowSizeRate = hexagonRes.shadowSizeRate
        // For example, an inner width of 100 with rate 0.12 gives 100 × (1 + 0.24) = 124.
        hexagonWidth = hexagonInnerWidth * (1f + hexagonShadowSizeRate * 2f)
        hexagonHeight = VResImageHexagon2.computeImageHeight(hexagonWidth)

        innerRect = RectF()
        // Here dx = rate × outer width, so dxYRate works out to the rate itself and dy = rate ×
        // hexagonHeight. With a width of 124, dx = 14.88. With a rate of 0, innerRect covers the
        // whole image.
        val dx = hexagonShadowSizeRate * hexagonWidth
        val dxYRate = dx / hexagonWidth
        val dy = dxYRate * hexagonHeight
        innerRect.set(dx, dy, hexagonWidth - dx, hexagonHeight - dy)

        hexagonEntity = ZEntityImage(host, hexagonRes, hexagonWidth, false).setTryable(true)
    }

    /**
     * innerRect is inset equally on both sides, so left and right pads both equal dx, and top and
     * bottom pads both equal dy.
     */
    fun innerPadLeft(): Float {
        return innerRect.left
    }

    fun innerPadTop(): Float {
        return innerRect.top
    }

    fun innerPadRight(): Float {
        return hexagonWidth - innerRect.right
    }

    fun innerPadBottom(): Float {
        return hexagonHeight - innerRect.bottom
    }

    override fun isReady(now: Long): Boolean {
        return hexagonEntity.isReady(now)
    }

    override fun readyToDraw(): Boolean {
        return hexagonEntity.readyToDraw()
    }

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        hexagonEntity.draw(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }

    override fun width(): Float {
        return hexagonWidth
    }
    override fun height(): Float {
        return hexagonHeight
    }

    /**
     * This returns true because width and height are computed once in init and never change.
     */
    override fun sizeIsFixed(): Boolean {
        return true
    }


    /**
     * This builds a gradient running along x from 0 to 1 over the hexagon image, with two color
     * stops at 0 and 1. The !! throws if the pool returns null.
     */
    fun getGradationResource(): ZResImage {
        return viewHost.viewResourcePool.getFlipLinearGradient(
            hexagonRes, 0f,0f, 1f,0f,
            intArrayOf(0xff000000.toInt(),0x00000000),
            floatArrayOf(0f, 1f)
        )!!
    }
}
