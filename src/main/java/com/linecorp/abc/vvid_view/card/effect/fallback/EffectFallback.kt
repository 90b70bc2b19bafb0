/*
 * Draws a fixed white vector shape with a soft shadow at the centre of the card, over the card's
 * Content face. The shape is parsed, scaled to a square and moved into place once in init. Each
 * frame then only draws the stored path with the stored paint. The effect loads nothing, so it is
 * always ready, and it consumes every touch.
 */
package com.linecorp.abc.vvid_view.card.effect.fallback

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.z.ZPathTool

class EffectFallback(val vHost: ViewHost,
                     atComp: CardEffect,
                     cardRect: RectF,
                     round : Float,
                     imageUrl: String) : EffectRenderer(atComp,cardRect,round,false) {
    /**
     * Already scaled and positioned in card coordinates when init ends, so drawing needs no
     * per-frame math.
     */
    private val banPath: Path
    private val banPaint : VColorPaint
    init {
        // Side of the square the shape is fitted to, converted from a design size by the host.
        val sampleBanHifWidth = host.computeSizeByDesign(101.0f)
        banPath = ZPathTool.makePath("M 50.5 0 C 30.740309 -0.27434117 11.684265 12.427123 4.1992188 30.691406 C -3.6155642 48.634048 0.42714484 70.922602 14.125 84.919922 C 27.304305 99.103919 49.018482 104.27846 67.199219 97.658203 C 86.043981 91.256385 99.938846 72.745059 100.68555 52.835938 C 101.93648 33.48194 90.717948 14.137528 73.376953 5.4980469 C 66.332141 1.8777509 58.418836 -0.01205762 50.5 0 z M 50.5 5.5 C 61.35483 5.4487994 72.152248 9.5576519 80.232422 16.804688 L 16.552734 79.408203 C 3.5142274 64.735188 2.1371909 41.321722 13.392578 25.230469 C 21.51397 13.032937 35.833619 5.3767372 50.5 5.5 z M 84.111328 20.705078 C 97.180954 35.086482 98.943453 58.171091 88.199219 74.369141 C 78.374299 90.222839 58.031811 98.372315 39.976562 93.755859 C 32.706826 92.013527 25.905921 88.388793 20.384766 83.351562 L 84.111328 20.705078 z ")
        // Resizing happens before moving, so the centring offset below uses the final size.
        ZPathTool.PathResize(banPath,sampleBanHifWidth,sampleBanHifWidth)

        // Centres the square on the card. If the side comes out as 100 on a 300×200 card, its
        // top-left lands at (100, 50).
        ZPathTool.PathMoveTo(banPath,
                (cardRect.width() / 2) - (sampleBanHifWidth/2),
                (cardRect.height() / 2) - (sampleBanHifWidth/2))

        banPaint = VColorPaint(VColor.systemWhite)
        // A 20 radius with zero offset spreads the shadow evenly on all sides. Its colour is the
        // primary background colour blended to 0.6 alpha.
        banPaint.setShadowLayer(20.0f, 0.0f, 0.0f, VColor.backgroundPrimary.blendAlpha(0.6f).value)
    }

    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun recycleMe() { }
    /**
     * No asset is loaded, so the effect is ready as soon as it is built.
     */
    override fun isReady(): Boolean {
        return true
    }

    override fun drawAtBitmap(canvas: Canvas,
                              now: Long,
                              renderCount: Long,  //그려진 횟수
                              computedAlphaRate: Float,
                              myAbsX: Float,
                              myAbsY: Float
    ) {
        canvas.drawPath(banPath, banPaint)
    }

    override fun drawMeUnderEffect(canvas: Canvas,
                                   now: Long,
                                   renderCount: Long,
                                   computedAlphaRate: Float,
                                   myAbsX: Float,
                                   myAbsY: Float
    ) {
        super.drawMeUnderEffect(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        // Draws the card's Content face after the base drawing in this layer.
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content,canvas,now,renderCount,computedAlphaRate)
    }
    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {}

    /**
     * Returning true makes drawAtBitmap the path by which the shape is drawn.
     */
    override fun isNeedDrawAtBitmap() = true
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        return true
    }
}
