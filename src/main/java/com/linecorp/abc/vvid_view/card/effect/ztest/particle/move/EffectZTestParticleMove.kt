/*
 * A card effect that emits heart-shaped bursts of twinkle stars while a finger is held on the
 * card. onTouch turns the touch's distance from the card centre into a rate and passes it to
 * EffectZTestParticleMovePlayer. The player spawns stars into the shared star pool.
 * drawMeOverBitmap draws the card's content face and then the pool over it. recycleMe frees the
 * player's bitmap.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.move

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.EffectZTestParticleParticlePoolTwinkleStar
import com.linecorp.abc.z.ZFunc

class EffectZTestParticleMove(vHost: ViewHost, atComp: CardEffect, cardRect: RectF, round: Float, imageUrl: String) : EffectRenderer(atComp, cardRect, round, true) {
	override fun getCommonGuideSpec(): CommonGuideSpec {
		return CommonGuideSpec(vHost.resourcePool.ASSET_PREFIX + "vvid_view/card/longpress/filter/card_guide_longpress.png")
	}

	val vHost = vHost

	override fun isReady(): Boolean {
		return true
	}

	override fun onStarted() {
		atComp.uiOpen(false)
	}

	override fun recycleMe() {
		player.recycleMe()
	}

	override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
		// The card is drawn first so the stars appear on top of it.
		atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
		pool.rendering(canvas, now, computedAlphaRate)
	}

	override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
	}

	override fun isNeedDrawAtBitmap(): Boolean {
		return false
	}

	private val pool = EffectZTestParticleParticlePoolTwinkleStar(host, atComp)
	/**
	 * The player receives the pool, so the pool must be declared first; Kotlin initialises
	 * properties in declaration order.
	 */
	private val player = EffectZTestParticleMovePlayer(host, pool, cardRect.width(), cardRect.height())

	private val MaxDistance = ZFunc.Distance(cardRect.width() / 2f, cardRect.height())

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Touch
	override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
		// 카드 중심에서 터치 위치까지의 거리에 따른 비율
		val f = 1f - ZFunc.Distance(cardRect.centerX(), cardRect.centerY(), relativeEvx + cardRect.left, relativeEvy + cardRect.top) / MaxDistance + 0.1f
		// DOWN starts emitting, MOVE only updates the rate, UP and CANCEL end the emit loop; other
		// actions leave the player unchanged.
		when (action) {
			// f is 1.1 minus the touch distance divided by MaxDistance. A touch at the centre
			// gives 1.1, and farther touches shrink f, possibly below 0; the player clamps it to
			// [0, 1] when spawning.
			MotionEvent.ACTION_DOWN -> {
				atComp.hideGuide()
				player.play(f)
			}
			MotionEvent.ACTION_MOVE -> {
				player.scale(f)
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				player.stop()
			}
		}
		// Returning true consumes every touch event, including actions that the when block
		// ignores.
		return true
	}
}
