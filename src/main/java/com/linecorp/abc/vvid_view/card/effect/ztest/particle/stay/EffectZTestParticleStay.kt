/*
 * Card effect that, while the card is held, sprinkles twinkling stars in the shape of a glyph over
 * the card content. A twinkle-star pool draws the stars, and EffectZTestParticleStayPlayer
 * supplies their positions. ACTION_DOWN hides the guide and starts the player, and ACTION_UP or
 * ACTION_CANCEL stops it. recycleMe passes through to the player, which owns a bitmap.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.stay

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.EffectZTestParticleParticlePoolTwinkleStar

class EffectZTestParticleStay(val vHost: ViewHost, atComp: CardEffect, cardRect: RectF, round:Float, imageUrl:String):
        EffectRenderer(atComp, cardRect, round, true){
    /**
     * The pool is shared: the player adds stars to it and drawMeOverBitmap renders it.
     */
    private val pool = EffectZTestParticleParticlePoolTwinkleStar(host, atComp)
    private val player = EffectZTestParticleStayPlayer(host, pool, cardRect.width(), cardRect.height())
    override fun getCommonGuideSpec(): CommonGuideSpec {
        return CommonGuideSpec(vHost.resourcePool.ASSET_PREFIX+"vvid_view/card/longpress/filter/card_guide_longpress.png")
    }

    override fun recycleMe() {
        player.recycleMe()
    }

    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Stars are rendered after the card content so they appear on top of it.
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
        pool.rendering(canvas, now, computedAlphaRate)
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }
    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
    /**
     * Every event is claimed. Actions other than DOWN, UP and CANCEL, such as moves, change
     * nothing.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if(action == MotionEvent.ACTION_DOWN){
            atComp.hideGuide()
            player.play()
        }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            player.stop()
        }
        return true
    }

}
