/*
 * Image card effect with no drawing of its own: when started it calls uiOpen(false) on the card
 * component, and it then draws the card's content face straight onto the canvas. It needs no
 * offscreen bitmap, never intercepts touches and is always ready, so the base draw() runs on every
 * frame.
 */
package com.linecorp.abc.vvid_view.card.effect.autoplay.image

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer

class EffectImageAutoPlay(val vHost: ViewHost, atComp: CardEffect, cardRect: RectF, round: Float, imageUrl: String) : EffectRenderer(atComp = atComp, cardRect = cardRect, round = round, touchInterceptable = false ) {
    /**
     * Unlike the audio effect, starting only changes the UI state; nothing is loaded or played.
     */
    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun recycleMe() {

    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
    }

    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        return true
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }

    /**
     * Nothing is loaded asynchronously, so the effect is ready as soon as it is constructed.
     */
    override fun isReady(): Boolean {
        return true
    }

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
}
