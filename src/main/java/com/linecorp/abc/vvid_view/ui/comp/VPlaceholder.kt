/*
 * Wraps a real component so that, until it can draw, a filled wait shape covers it and a loading
 * indicator may show; once the real component reports ready, the wrapper cross-fades from the
 * shape to it. The companion factories build the inner component (an oval-clipped URL image, a
 * round-rect-clipped image, or a given component) and pick the wait shape through a setWaitShape
 * method, which returns the wrapper for chaining. During rendering, showRate scales the child's
 * alpha and, inverted, the shape's alpha, and it climbs only while the wrapper is on screen.
 */
package com.linecorp.abc.vvid_view.ui.comp

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMDataBrand
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImage

/**
 * waitWidth and waitHeight size only the wait shape path; the wrapper's own size follows realView
 * on each childRePositioned.
 */
class VPlaceholder(val viewHost: ViewHost, private val realView: ZComponent, private val waitWidth: Float, private val waitHeight: Float) : ZComponent(realView.host, waitWidth, waitHeight) {
    companion object {
        private val paintPlaceholder = VColorPaint(VColor.placeholderWhiteGray)
        fun CircleBrand(host: ViewHost, size: Float, brand: VMDataBrand) = Circle(host, size, brand.profileImageUrl())
        fun Circle(host: ViewHost, size: Float, imageUrl: String): ZComponent = VPlaceholder(host, ZCompEntity2((host as ZHost), ZEntityImage2(host, host.resourcePool.getOvalClipImage(host.resourcePool.getUrlImage(imageUrl), 0, size, size, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center), size, size)), size, size).setWaitShapeOval()
        /**
         * The clip receives round divided by height, so round 8 at height 40 passes 0.2.
         */
        fun ClipRoundRect(host: ViewHost, imageRes: ZResImage, width: Float, height: Float, round: Float): ZComponent = VPlaceholder(host, ZCompEntity2((host as ZHost), ZEntityImage2(host, host.resourcePool.getRoundRectClipImage(imageRes, width, height, round / height, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center), width, height)), width, height).setWaitShapeRoundRect(round)
        fun ClipRoundRect(host: ViewHost, view: ZComponent, width: Float, height: Float, round: Float): ZComponent = VPlaceholder(host, view, width, height).setWaitShapeRoundRect(round)
        /**
         * Here round shapes only the wait shape; the inner component clips its image with a fixed
         * design size of 4.
         */
        fun RoundRect(host: ViewHost, imageRes: ZResImage, size: Float, sizeIsHeight: Boolean, round: Float): ZComponent = VPlaceholder(host, object : ZComponent(host as ZHost) {
            val entity = ZEntityImage2(host, imageRes, size, sizeIsHeight)
            var clipPath = Path()
            override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                val entityHeight = entity.height()
                // The inner component adopts the image's height whenever it differs and only then
                // rebuilds the clip path, so frames with a stable height reuse the existing path.
                if (this.height() != entityHeight) {
                    this.makeSetter(SingleValuePropertyType.Height).set(entityHeight)
                    clipPath.reset()
                    val radius = this.size(4f)
                    clipPath.addRoundRect(0f, 0f, entity.width(), entity.height(), radius, radius, Path.Direction.CW)
                }
                canvas.save()
                canvas.clipPath(clipPath)
                entity.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                canvas.restore()
            }
        }, size, size).setWaitShapeRoundRect(round)
    }

    private var firstRenderingTime = 0L

    /**
     * Design-scaled width below which no loading indicator is drawn.
     */
    private val MinLoadingSize = size(60f)
    private val realviewXSetter = realView.makeSetter(SingleValuePropertyType.X)
    private val realviewYSetter = realView.makeSetter(SingleValuePropertyType.Y)
    /**
     * Both overrides report true whatever realView's state, so the wrapper counts as sized and
     * drawable at once; realView's readiness only drives the fade.
     */
    override fun sizeComputed() = true
    override fun readyToDraw() = true
    /**
     * Keeps realView pinned at the wrapper's origin and copies its current width and height onto
     * the wrapper.
     */
    override fun childRePositioned() {
        super.childRePositioned()
        realviewXSetter.set(0f)
        realviewYSetter.set(0f)
        this.makeSetter(SingleValuePropertyType.Width).set(realView.width())
        this.makeSetter(SingleValuePropertyType.Height).set(realView.height())
    }

    init {
        this.addChild(realView)
    }

    private val pathPlaceholder = Path()

    fun setWaitShapeOval() = apply { pathPlaceholder.reset(); pathPlaceholder.addOval(RectF(0f, 0f, waitWidth, waitHeight), Path.Direction.CW) }
    fun setWaitShapeRect() = apply { pathPlaceholder.reset(); pathPlaceholder.addRect(RectF(0f, 0f, waitWidth, waitHeight), Path.Direction.CW) }
    fun setWaitShapeRoundRect(round: Float) = apply { pathPlaceholder.reset(); pathPlaceholder.addRoundRect(RectF(0f, 0f, waitWidth, waitHeight), round, round, Path.Direction.CW) }

    /**
     * Starts at 1 when realView is already ready, so in that case neither the shape nor the
     * indicator is drawn.
     */
    private var showRate: Float = if (realView.readyToDraw()) 1f else 0f

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Off-screen frames draw nothing and leave showRate and firstRenderingTime unchanged.
        if (host.isInHostViewport(myAbsX, myAbsY, myAbsX + width(), myAbsY + height())) {
            super.renderingCore(canvas, now, renderCount, computedAlphaRate * showRate, myAbsX, myAbsY)
            if (showRate < 1f) {
                // Recorded once, on the first visible frame with an unfinished fade, giving the
                // loading indicator a fixed start for its fade-in.
                if (firstRenderingTime == 0L) {
                    firstRenderingTime = now
                }
                if (width() >= MinLoadingSize) {
                    viewHost.defaultLoadingRenderer.drawCenterAtFadeIn(canvas, firstRenderingTime, now, computedAlphaRate, this.width() / 2f, this.height() / 2f)
                }
                if (realView.readyToDraw()) {
                    // Each visible frame after realView becomes ready adds 0.05, so a fade from 0
                    // takes about 20 frames; the clamp absorbs float overshoot past 1.
                    showRate += 0.05f
                    if (showRate > 1f) {
                        showRate = 1f
                    }
                }
                // Shape alpha is the complement of showRate: at showRate 0.25 the shape is drawn
                // at 0.75.
                paintPlaceholder.applyAlpha(1 - showRate)
                canvas.drawPath(pathPlaceholder, paintPlaceholder)
                // Called on every visible frame while the fade is unfinished.
                host.applyUIChanged("PlaceHolder")
            }
        }
    }
}
