/*
 * Card effect that draws the card content, falling snow over it, and a glow around the card edge.
 * drawMeOverBitmap paints all three on each frame, with the glow at half the frame alpha.
 * drawAtBitmap is empty and isNeedDrawAtBitmap returns false. Touch only hides the guide on
 * ACTION_DOWN.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.snow

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc

class EffectZTestParticleSnow(val vHost: ViewHost, atComp: CardEffect, cardRect: RectF, round:Float, imageUrl:String):
        EffectRenderer(atComp, cardRect, round, true){
    /**
     * Glow image: a white round rect blurred outward, combined with an unblurred copy of the same
     * shape using PorterDuff XOR, which keeps mainly the parts where only one of the two is
     * opaque. The corner size is passed as round divided by card height.
     */
    private val outBlur = ZEntityImage2(host, host.resourcePool.getBlendedImage(host.resourcePool.getOutBlurImage(host.resourcePool.getRoundRectShapeImage(cardRect.width(), cardRect.height(), round/cardRect.height(), true, Color.WHITE), 0.25f, 20), host.resourcePool.getRoundRectShapeImage( cardRect.width(), cardRect.height(), round/cardRect.height(), true, Color.WHITE), PorterDuff.Mode.XOR), cardRect.width(), cardRect.height())
    private val MaxDistance:Float
    /**
     * The snow pool is sized to the card, so flakes spawn across its width and are removed below
     * its height.
     */
    private val pool = EffectZTestParticleParticlePoolSnow(host, atComp, cardRect.width(), cardRect.height())
    init {
        MaxDistance = ZFunc.Distance(cardRect.width() / 2.0f, cardRect.height())
    }
    override fun getCommonGuideSpec(): CommonGuideSpec {
        return CommonGuideSpec(vHost.resourcePool.ASSET_PREFIX+"vvid_view/card/longpress/filter/card_guide_longpress.png")
    }

    override fun recycleMe() {
    }

    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Draw order matters: the card content goes first, the snow above it, and the glow last so it
     * covers both.
     */
    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
        pool.rendering(canvas, now, computedAlphaRate)
        outBlur.draw(canvas, now, renderCount, computedAlphaRate * 0.5f, myAbsX, myAbsY)
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }
    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
    /**
     * Returns true for every action. Only ACTION_DOWN has a visible effect: it hides the guide.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        ZFunc.Distance(cardRect.centerX(), cardRect.centerY(), cardRect.left + relativeEvx, cardRect.top + relativeEvy)
        if(action == MotionEvent.ACTION_DOWN){
            atComp.hideGuide()
        }
        return true
    }

}
