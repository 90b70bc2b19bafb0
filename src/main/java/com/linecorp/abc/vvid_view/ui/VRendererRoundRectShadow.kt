/*
 * Draws a rounded box with a drop shadow as nine slices of one image taken from the host's
 * resource pool: four corners, four edges and a centre. The init block fetches the image, copies
 * its nine source rects and sizes the four corner destination rects from them, then calls align.
 * align moves the corners out past the box by the image's shadow radius and derives the edges and
 * centre from where the corners end up. rendering aligns again when the stored size differs from
 * width and height, then draws every slice from its source rect into its destination rect.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImageShadowedRoundBoxSource

import kotlin.math.ceil
import kotlin.math.floor

open class VRendererRoundRectShadow(vHost: ZHost, val width: Float, val height: Float, val round: Float, val bgColor: VColor) {

    /**
     * The requested shadow size grows with the box: a width of 200 asks for a radius of 20.
     */
    private val shadowRadius = width * 0.1f
    /**
     * Black at 15% alpha.
     */
    private val shadowColor = ZColor.AlphaColor(0xff000000.toInt(), 0.15f)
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

    private val rectLeftTop: RectF = RectF()
    private val rectRightTop: RectF = RectF()
    private val rectLeftBottom: RectF = RectF()
    private val rectRightBottom: RectF = RectF()
    private val rectTop: RectF = RectF()
    private val rectBottom: RectF = RectF()
    private val rectLeft: RectF = RectF()
    private val rectRight: RectF = RectF()
    private val rectCenter: RectF = RectF()

    private var computedWidth = width
    private var computedHeight = height


    init {
        resource = vHost.resourcePool.getShadowedRoundRectImage(round, bgColor.value, shadowRadius, shadowColor)
        resRectLeftTop = resource.rectLeftTop
        resRectRightTop = resource.rectRightTop
        resRectLeftBottom = resource.rectLeftBottom
        resRectRightBottom = resource.rectRightBottom
        resRectTop = resource.rectTop
        resRectBottom = resource.rectBottom
        resRectLeft = resource.rectLeft
        resRectRight = resource.rectRight
        resRectCenter = resource.rectCenter
        // Only the corners are seeded, because align keeps their size and only moves them; the
        // edges and centre are fully set inside align.
        rectLeftTop.set(resRectLeftTop)
        rectRightTop.set(resRectRightTop)
        rectLeftBottom.set(resRectLeftBottom)
        rectRightBottom.set(resRectRightBottom)

        align()
    }

    private fun align() {
        val width = width
        val height = height
        val shadowRadius = resource.shadowRadius

        // Corners extend past the box by the shadow radius so the shadow falls outside it: with
        // width 200, corner width 30 and radius 20, the right-top corner's left becomes 200 - 30 +
        // 20 = 190.
        rectLeftTop.offsetTo(-shadowRadius, -shadowRadius)
        rectRightTop.offsetTo(width-rectRightTop.width()+shadowRadius, -shadowRadius)
        rectLeftBottom.offsetTo(-shadowRadius, height-rectLeftBottom.height()+shadowRadius)
        rectRightBottom.offsetTo(width-rectRightBottom.width()+shadowRadius, height-rectRightBottom.height()+shadowRadius)

        // Left and top positions are rounded up and right and bottom ones rounded down, so every
        // corner shifts inward onto a whole pixel and the edges between them start and end on
        // whole pixels.
        rectLeftTop.offsetTo(ceil(rectLeftTop.left), ceil(rectLeftTop.top))
        rectRightTop.offsetTo(floor(rectRightTop.left), ceil(rectRightTop.top))
        rectLeftBottom.offsetTo(ceil(rectLeftBottom.left), floor(rectLeftBottom.top))
        rectRightBottom.offsetTo(floor(rectRightBottom.left), floor(rectRightBottom.top))

        // Each edge spans the gap between its two corners, and the centre fills what the corners
        // leave between them.
        rectTop.set(rectLeftTop.right, rectLeftTop.top, rectRightTop.left, rectRightTop.bottom)
        rectBottom.set(rectLeftBottom.right, rectLeftBottom.top, rectRightBottom.left, rectRightBottom.bottom)
        rectLeft.set(rectLeftTop.left, rectLeftTop.bottom, rectLeftBottom.right, rectLeftBottom.top)
        rectRight.set(rectRightTop.left, rectRightTop.bottom, rectRightBottom.right, rectRightBottom.top)
        rectCenter.set(rectLeftTop.right, rectLeftTop.bottom, rectRightBottom.left, rectRightBottom.top)
    }

    /**
     * Draws the corners, then the edges, then the centre, each from its source rect into its
     * aligned destination rect at computedAlphaRate.
     */
    fun rendering(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        if(computedWidth != width || computedHeight != height) {
            align()
            computedWidth = width
            computedHeight = height
        }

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
