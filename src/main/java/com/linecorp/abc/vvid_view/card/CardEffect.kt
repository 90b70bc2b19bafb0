/*
 * Wraps one card's effect renderer as a drawable component, adding a shared guide overlay and a
 * translucent rounded placeholder. The effect comes from the makeEffect factory during
 * construction, and the guide is sized from that effect's guide spec, so the effect must exist
 * first. Drawing, readiness, flipping, touch and lifecycle calls go to the effect, while opening
 * and closing go to the pane.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.common.guide.CardCommonGuide
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.res.ZResImageShape

class CardEffect(val vHost: ViewHost, val layer: ZCompLayer,
                 val pane: CardEffectPane, val cardData: CardViewerData, val renderer: CardViewerResourceRenderer,
                 private val width: Float, private val height: Float
                 , makeEffect: (CardEffect)->EffectRenderer?): ZComponent(vHost, width, height){

    /**
     * Corner radius in pixels: a rate of 0.05 on a 400-high card gives 20. Declared before effect,
     * so it is already set when makeEffect receives this object; the properties below effect are
     * not yet initialized at that point.
     */
    val round: Float = cardData.roundRateByHeight * height

    // Falls back to an empty effect when makeEffect supplies none
    private val effect: EffectRenderer = makeEffect(this) ?: object : EffectRenderer(this, RectF(0f, 0f, width - 0f, height - 0f), round, false)
    {
        // The fallback is ready at once, draws nothing, skips the bitmap pass and consumes no
        // touch, so readiness then rests on the guide alone.
        override fun isReady(): Boolean = true
        override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) { }
        override fun isNeedDrawAtBitmap() = false
        override fun recycleMe() { }
        override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean  = false
        override fun onStarted() { }
    }

    /**
     * Must follow effect because it reads the effect's guide spec.
     */
    private var commonGuide = CardCommonGuide(host, width, height, effect.getCommonGuideSpec())

    var imagePlaceHolder: ZResImageShape = host.resourcePool.getRoundRectShapeImage(cardData.cardWidth, cardData.cardHeight
        , cardData.roundRateByHeight, true, ZColor.AlphaColor(0xff000000.toInt(), 0.1f))

    val drawRect = RectF(0f, 0f, width - 0f, height - 0f)

    private var showAlpha: Float = 1f

    fun uiOpen(withFrame: Boolean = false) = pane.uiOpen(withFrame)

    fun uiClose() = pane.uiClose()

    fun autoPlayWhenResume() = effect.autoPlayWhenResume()

    override fun recycleMe() {
        super.recycleMe()
        effect.recycle()
    }

    /**
     * Both the guide and the effect must be ready, while needLoadingSign looks at the effect
     * alone.
     */
    override fun readyToDraw() = commonGuide.readyToDraw() && effect.isReady()

    override fun sizeComputed() = true

    fun hideGuide() { commonGuide.hide() }

    fun needLoadingSign(): Boolean = ! effect.isReady()

    /**
     * Nothing is drawn when the bounds lie outside the host viewport. Layers go under-effect, then
     * the bitmap pass only if the effect asks for it, then over-bitmap, with the guide last on
     * top.
     */
    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        if (host.isInHostViewport(myAbsX, myAbsY, myAbsX + width(), myAbsY + height())) {
            // Below 1 the placeholder shows inversely: showAlpha 0.25 at alpha 1 draws it at 0.75,
            // beneath the same effect layers.
            if (showAlpha < 1f) {
                host.applyUIChanged("ACard_Wait_Image_Draw")
                imagePlaceHolder.draw(canvas, now, drawRect, computedAlphaRate * (1f - showAlpha))
                effect.drawMeUnderEffect(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                if (effect.isNeedDrawAtBitmap()) {
                    effect.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                }
                effect.drawMeOverBitmap(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            } else {
                effect.drawMeUnderEffect(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                if (effect.isNeedDrawAtBitmap()) {
                    effect.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                }
                effect.drawMeOverBitmap(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
            commonGuide.rendering(canvas, now, showAlpha * computedAlphaRate)
        }
    }

    fun touchDowned() {

    }

    fun flip(rate: Float) = effect.flip(rate)

    /**
     * The guide is shown only after the effect has started.
     */
    fun startEffect() {
        effect.startEffect()
        commonGuide.show()
    }

    fun isEffectPlaying() = effect.isPlaying()

    fun isEffectTouchInterceptable() = effect.isTouchInterceptable()

    fun onTouchAtEffect(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean = effect.onTouch(event, action, relativeEvx, relativeEvy)
}
