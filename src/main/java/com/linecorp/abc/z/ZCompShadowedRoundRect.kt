/*
 * Draws a rounded rectangle with a drop shadow as nine slices of one image, requested from the
 * host resource pool by corner radius, colors and shadow radius. align() places the four corner
 * slices so they stick out beyond the component box by the shadow radius, then fits the four edge
 * strips and the center between them. Rendering re-runs align() whenever the size differs from the
 * last aligned one, then draws each source slice of the image into its placed rectangle.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.z.res.ZResImageShadowedRoundBoxSource
import kotlin.math.ceil
import kotlin.math.floor

@Suppress("HasPlatformType", "MemberVisibilityCanBePrivate", "CanBeParameter", "unused", "LocalVariableName")
open class ZCompShadowedRoundRect(host: ZHost,
                                  round: Float,
                                  bgColor: Int,
                                  shadowRadius: Float,
                                  shadowColor: Int,
                                  width: Float = 0F,
                                  height: Float = 0F) : ZComponent(host, width, height) {
    val resource = host.getResourcePool().getShadowedRoundRectImage(round, bgColor, shadowRadius, shadowColor)

    /**
     * Corner rectangles copy their size from the image slices; align() only moves them.
     */
    private val rectLeftTop = RectF(resource.rectLeftTop)
    private val rectRightTop = RectF(resource.rectRightTop)
    private val rectLeftBottom = RectF(resource.rectLeftBottom)
    private val rectRightBottom = RectF(resource.rectRightBottom)

    private val rectTop = RectF()
    private val rectBottom = RectF()
    private val rectLeft = RectF()
    private val rectRight = RectF()

    private val rectCenter = RectF()

    /**
     * Size used by the last align(); it is compared each frame to detect a resize.
     */
    private var computedWidth = width;
    private var computedHeight = height;

    init {
        align()
    }

    private fun align() {
        val width = width()
        val height = height()
        val shadowRadius = resource.getShadowRadius()

        // With width 100, shadow radius 8 and 20 wide corners, the left corners start at x -8 and
        // the right ones at 100 - 20 + 8 = 88.
        rectLeftTop.offsetTo(-shadowRadius, - shadowRadius)
        rectRightTop.offsetTo(width - rectRightTop.width() + shadowRadius, -shadowRadius)
        rectLeftBottom.offsetTo(-shadowRadius, height - rectLeftBottom.height() + shadowRadius)
        rectRightBottom.offsetTo(width - rectRightBottom.width() + shadowRadius, height - rectRightBottom.height() + shadowRadius)


        // Corners are snapped to whole pixels, with the left and top ones rounded up and the right
        // and bottom ones rounded down, so the strips between them get whole-pixel edges.
        rectLeftTop.offsetTo(ceil(rectLeftTop.left), ceil(rectLeftTop.top))
        rectRightTop.offsetTo(floor(rectRightTop.left), ceil(rectRightTop.top))
        rectLeftBottom.offsetTo(ceil(rectLeftBottom.left), floor(rectLeftBottom.top))
        rectRightBottom.offsetTo(floor(rectRightBottom.left), floor(rectRightBottom.top))

        // Edge strips fill the gaps between neighbouring corners; in the example above, the top
        // strip spans x 12 to 88.
        rectTop.set(rectLeftTop.right, rectLeftTop.top, rectRightTop.left, rectRightTop.bottom)
        rectBottom.set(rectLeftBottom.right, rectLeftBottom.top, rectRightBottom.left, rectRightBottom.bottom)
        rectLeft.set(rectLeftTop.left, rectLeftTop.bottom, rectLeftBottom.right, rectLeftBottom.top)
        rectRight.set(rectRightTop.left, rectRightTop.bottom, rectRightBottom.right, rectRightBottom.top)

        // The center fills the area between the inner edges of the top-left and bottom-right
        // corners.
        rectCenter.set(rectLeftTop.right, rectLeftTop.bottom, rectRightBottom.left, rectRightBottom.top)
    }

    override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingUnder(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        if (computedWidth != width() || computedHeight != height()) {
            align();
            computedWidth = width()
            computedHeight = height();
        }

        resource.drawSlice(canvas, now, resource.rectLeftTop, rectLeftTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectRightTop, rectRightTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectLeftBottom, rectLeftBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectRightBottom, rectRightBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectTop, rectTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectBottom, rectBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectLeft, rectLeft, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectRight, rectRight, computedAlphaRate)
        resource.drawSlice(canvas, now, resource.rectCenter, rectCenter, computedAlphaRate)
    }
}
