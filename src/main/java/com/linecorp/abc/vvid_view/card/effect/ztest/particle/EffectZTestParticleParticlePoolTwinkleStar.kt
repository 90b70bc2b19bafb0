/*
 * Spawns short-lived twinkling star particles into a ZParticlePool and renders them. Each
 * AParticleStar moves by a fixed step per touch and fades its overall alpha in by 0.1 per touch,
 * up to a random cap, until its end time. After that it fades out again and reports completion
 * once its alpha reaches zero. Every touch also picks new random scale and alpha targets; draw
 * eases toward them and hands the results to one shared AParticlaDrawableStar, which draws two
 * images centred on the particle. rendering asks the host to refresh while the pool is non-empty,
 * which keeps the animation going.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

class EffectZTestParticleParticlePoolTwinkleStar(val host: ZHost, val liveHost: ZComponent) {

	/**
	 * One instance is shared by all particles. Its square has a side of 5% of the host width; for
	 * example, width 1000 gives a 50 px square with its centre at 25.
	 */
	class AParticlaDrawableStar(host: ZHost) {
		private val resLine: ZResImage = host.resourcePool.getAssetImage("vvid_view/card/particle_star1.png")
		private val resCircle: ZResImage = host.resourcePool.getAssetImage("vvid_view/card/particle_star2.png")

		private val size = host.width() * 0.05f
		private val drawRectLine = RectF(0f, 0f, size, size)
		private val drawRectCircle = RectF(0f, 0f, size, size)
		private val cx = size / 2f
		private val cy = size / 2f
		private val halfWidth = size / 2f
		private val halfHeight = size / 2f

		/**
		 * The translation puts the square's centre at (centerX, centerY). Each image is then
		 * scaled about that centre inside its own save/restore, so the line scale never affects
		 * the circle. The outer restore undoes the translation.
		 */
		fun draw(canvas: Canvas, now: Long, centerX: Float, centerY: Float, lineScale: Float, lineAlpha: Float, circleScale: Float, circleAlpha: Float) {
			canvas.save()
			canvas.translate(centerX - halfWidth, centerY - halfHeight)

			canvas.save()
			canvas.scale(lineScale, lineScale, cx, cy)
			resLine.draw(canvas, now, drawRectLine, lineAlpha)
			canvas.restore()

			canvas.save()
			canvas.scale(circleScale, circleScale, size / 2f, size / 2f)
			resCircle.draw(canvas, now, drawRectCircle, circleAlpha)
			canvas.restore()

			canvas.restore()
		}
	}

	inner class AParticleStar(val dr: AParticlaDrawableStar, fromX: Float, fromY: Float, delay: Long, duration: Long, deltaX: Float, deltaY: Float) : ZParticle() {
		private var allAlpha = 0f
		private val startTime = ZSyncTime.currentTimeMillis() + delay
		private val endTime = startTime + duration
		private var mX = fromX
		private var mY = fromY
		/**
		 * Each touch moves the particle by a thirtieth of the delta, so deltaX 30 gives 1 px per
		 * touch.
		 */
		private var dx = deltaX / 30f
		private var dy = deltaY / 30f
		private var lineScale = 1f
		private var lineAlpha = 1f
		private var lineScaleTo = 1f
		private var lineAlphaTo = 1f

		private var circleScale = 1f
		private var circleAlpha = 1f
		private var circleScaleTo = 1f
		private var circleAlphaTo = 1f

		/**
		 * Each particle gets a random alpha cap in [0.5, 0.8) and a random size multiplier in [1,
		 * 3).
		 */
		private val MaxAllAlpha = (0.5f + 0.3f * Math.random()).toFloat()
		private val allScale = (1f + 2f * Math.random()).toFloat()

		/**
		 * With 2, each draw closes half the gap to the target. For example, a scale of 1 heading
		 * for 0.4 becomes 0.7, then 0.55.
		 */
		private var easeFactor = 2f

		override fun isCompleted(now: Long): Boolean {
			// Requiring both conditions keeps an expired star until its fade-out reaches zero, so
			// it never vanishes abruptly.
			return endTime < now && allAlpha <= 0f
		}

		override fun touch(now: Long) {
			if (now > startTime) {
				mX += dx
				mY += dy

				// 알파값 커브
				if (endTime < now) {
					// The fade-out takes 0.1 per touch, so from a cap of 0.8 it needs 8 touches to
					// reach 0.
					allAlpha -= 0.1f
					if (allAlpha < 0f) {
						allAlpha = 0f
					}
				} else {
					allAlpha += 0.1f
					if (allAlpha > MaxAllAlpha) {
						allAlpha = MaxAllAlpha
					}
				}
				// 사이즈, 알파값 변경 计算
				lineScaleTo = (0.1f + 0.9f * Math.random()).toFloat()
				// New targets are picked on every touch, which makes the star flicker. The circle
				// scale is 50–100% of the line scale, and the circle alpha is half the line alpha.
				lineAlphaTo = (0.7f + 0.3f * Math.random()).toFloat()

				circleScaleTo = lineScaleTo * (0.5 + Math.random() * 0.5).toFloat()
				circleAlphaTo = lineAlphaTo * 0.5f
			}
		}

		override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
			// 부드럽게 변경
			lineScale = lineScale + (lineScaleTo - lineScale) / easeFactor
			lineAlpha = lineAlpha + (lineAlphaTo - lineAlpha) / easeFactor

			circleScale = circleScale + (circleScaleTo - circleScale) / easeFactor
			circleAlpha = circleAlpha + (circleAlphaTo - circleAlpha) / easeFactor

			// allScale and allAlpha multiply both images, so the fade and the per-particle size
			// apply to each of them.
			dr.draw(canvas, now, mX, mY, lineScale * allScale, lineAlpha * allAlpha, circleScale * allScale, circleAlpha * allAlpha)
		}
	}

	private val pool = ZParticlePool(host, liveHost)
	private val dr = AParticlaDrawableStar(host)

	/**
	 * Drift components fall in [-delta/2, delta/2); a delta of 0 leaves the star where it spawned.
	 */
	fun addAStar(x: Float, y: Float, delta: Float) {
		pool.add(
			AParticleStar(
				dr,
				x,
				y,
				0L,
				ZFunc.MAKE_RANDOM_INT(200, 400).toLong(),
				(Math.random() * delta).toFloat() - delta / 2f,
				(delta * Math.random()).toFloat() - delta / 2f
			)
		)
	}

	fun rendering(canvas: Canvas, now: Long, computedAlphaRate: Float) {
		pool.rendering(canvas, now, computedAlphaRate)
		// The refresh request is repeated only while particles remain; once the pool is empty, no
		// more frames are asked for.
		if (pool.size() > 0) {
			host.applyUIChanged("dskafjlaskj")
		}
	}
}
