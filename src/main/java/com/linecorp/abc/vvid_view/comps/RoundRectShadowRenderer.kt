/*
 * Draws a shadowed rounded box of a given size by cutting one shared shadowed-round-rect image
 * into nine slices. The four corners keep their source size, while the edges and center stretch to
 * fill the gaps between them. The image and its source slice rects come from the resource pool.
 * align lays out the nine destination rects so the shadow extends past the 0..width and 0..height
 * box. rendering re-runs align when the stored size differs, then draws every slice with the same
 * alpha.
 */
package com.linecorp.abc.vvid_view.comps

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImageShadowedRoundBoxSource
import kotlin.math.ceil
import kotlin.math.floor

class RoundRectShadowRenderer(
    host: ZHost,
    color: Int,
    shadowColor : Int,
    val width: Float,
    val height: Float,
    val round: Float
) {

    private val bgColor: Int
    private val shadowRadius: Float
    private val resource: ZResImageShadowedRoundBoxSource

    val resRectLeftTop: Rect
    val resRectRightTop: Rect
    val resRectLeftBottom: Rect
    val resRectRightBottom: Rect
    val resRectTop: Rect
    val resRectBottom: Rect
    val resRectLeft: Rect
    val resRectRight: Rect
    val resRectCenter: Rect


    private val rectLeftTop: RectF
    private val rectRightTop: RectF
    private val rectLeftBottom: RectF
    private val rectRightBottom: RectF
    private val rectTop: RectF
    private val rectBottom: RectF
    private val rectLeft: RectF
    private val rectRight: RectF
    private val rectCenter: RectF

    /**
     * These hold the size that align last laid the rects out for; rendering compares them against
     * width and height.
     */
    private var computedWidth: Float
    private var computedHeight: Float

    init {
        bgColor = color
        // The shadow radius is 10% of the width; for example, a width of 200 gives 20. This value
        // is only used to request the image. align uses the radius reported by the resource.
        shadowRadius = width * 0.1f

        resource = host.resourcePool.getShadowedRoundRectImage(round, color, shadowRadius, shadowColor)

        resRectLeftTop = resource.rectLeftTop
        resRectRightTop = resource.rectRightTop
        resRectLeftBottom = resource.rectLeftBottom
        resRectRightBottom = resource.rectRightBottom
        resRectTop = resource.rectTop
        resRectBottom = resource.rectBottom
        resRectLeft = resource.rectLeft
        resRectRight = resource.rectRight
        resRectCenter = resource.rectCenter

        // Corners copy their source rect size so they draw unscaled. Edges and center start empty
        // and are filled in by align.
        rectLeftTop = RectF(resRectLeftTop)
        rectRightTop = RectF(resRectRightTop)
        rectLeftBottom = RectF(resRectLeftBottom)
        rectRightBottom = RectF(resRectRightBottom)
        rectTop = RectF()
        rectBottom = RectF()
        rectLeft = RectF()
        rectRight = RectF()
        rectCenter = RectF()

        computedWidth = width
        computedHeight = height

        align()
    }

    private fun align() {
        val shadowRadius = resource.shadowRadius

        // Each corner is pushed outward by the shadow radius. For example, with width 200, corner
        // width 30 and radius 20, the right-top corner's left edge is 200 - 30 + 20 = 190.
        rectLeftTop.offsetTo(-shadowRadius, -shadowRadius)
        rectRightTop.offsetTo(width - rectRightTop.width() + shadowRadius, -shadowRadius)
        rectLeftBottom.offsetTo(-shadowRadius, height - rectLeftBottom.height() + shadowRadius)
        rectRightBottom.offsetTo(width - rectRightBottom.width() + shadowRadius, height - rectRightBottom.height() + shadowRadius)

        // Corners are snapped to whole pixels, rounding toward the box's inside: ceil for the left
        // and top offsets, floor for the right and bottom ones. So -20.4 becomes -20. This runs
        // before the edges are derived, so the edges meet the corners exactly.
        rectLeftTop.offsetTo(ceil(rectLeftTop.left), ceil(rectLeftTop.top))
        rectRightTop.offsetTo(floor(rectRightTop.left), ceil(rectRightTop.top))
        rectLeftBottom.offsetTo(ceil(rectLeftBottom.left), floor(rectLeftBottom.top))
        rectRightBottom.offsetTo(floor(rectRightBottom.left), floor(rectRightBottom.top))


        // Edges span the space between neighboring corners, and the center spans from the left-top
        // corner's bottom-right to the right-bottom corner's top-left. All of them therefore
        // depend on the corners already being placed.
        rectTop.set(rectLeftTop.right, rectLeftTop.top, rectRightTop.left, rectRightTop.bottom)
        rectBottom.set(rectLeftBottom.right, rectLeftBottom.top, rectRightBottom.left, rectRightBottom.bottom)
        rectLeft.set(rectLeftTop.left, rectLeftTop.bottom, rectLeftBottom.right, rectLeftBottom.top)
        rectRight.set(rectRightTop.left, rectRightTop.bottom, rectRightBottom.right, rectRightBottom.top)
        rectCenter.set(rectLeftTop.right, rectLeftTop.bottom, rectRightBottom.left, rectRightBottom.top)
    }

    fun rendering(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        if (computedWidth != width || computedHeight != height) {
            align()

            computedWidth = width
            computedHeight = height
        }

        // Draw order is corners, then edges, then center. Each slice maps its source rect onto the
        // matching destination rect laid out by align.
        resource.drawSlice(canvas, now, resRectLeftTop, rectLeftTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectRightTop, rectRightTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectLeftBottom, rectLeftBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectRightBottom, rectRightBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectTop, rectTop, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectBottom, rectBottom, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectLeft, rectLeft, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectRight, rectRight, computedAlphaRate)
        resource.drawSlice(canvas, now, resRectCenter, rectCenter, computedAlphaRate)

    }

}
