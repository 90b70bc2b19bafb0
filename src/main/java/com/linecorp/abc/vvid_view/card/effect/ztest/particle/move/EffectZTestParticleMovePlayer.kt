/*
 * Draws a heart glyph once into a 200×200 mask bitmap. Each shot samples 100 random pixels and
 * spawns a star at every non-transparent one, mapped into a centred square 0.9 times the width.
 * Shots reschedule themselves through liveHost.waitAndRunWhileAlive while isPlay is set. playGen
 * lets only the newest chain continue. showScaleRate controls how far from the square's centre
 * each star starts.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.move

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.linecorp.abc.vvid_view.card.effect.ztest.particle.EffectZTestParticleParticlePoolTwinkleStar
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.ZSyncTime

class EffectZTestParticleMovePlayer(host: ZHost, pool: EffectZTestParticleParticlePoolTwinkleStar, width: Float, height: Float) {
	val host = host
	private val bmpSize = 200
	private val bmp = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888)
	/**
	 * For example, width 500 and height 800 give a 450 px square, which init moves to (25, 175).
	 */
	private val mRect = RectF(0f, 0f, width * 0.9f, width * 0.9f)
	val width = width
	val height = height
	private var _idx = -1
	private val pool = pool
	private var isPlay = false
	private var playStartTime = 0.0
	private var playGen = 0
	private var showScaleRate = 0f

	init {
		// 영역을 가운데로 이동
		mRect.offsetTo((width - mRect.width()) / 2f, (height - mRect.height()) / 2f)

		// 하트 모양 비트맵 생성
		makeShape()
	}

	// 하트 문자를 경로로 만들어 비트맵에 그린다.
	private fun makeShape() {
		val path = Path()
		var paint = Paint(Paint.ANTI_ALIAS_FLAG);
		paint.typeface = host.resourcePool.fontPool.get(VFont.title20.font).getTypeface(host.context)
		paint.getTextPath("♥", 0, 1, 0f, 0f, path)
		ZPathTool.PathResize(path, bmpSize * 0.8f, false)
		val bound = RectF()
		path.computeBounds(bound, true)
		// The glyph path is sized with bmpSize * 0.8 and then offset by half the leftover space on
		// each axis, so its bounds sit centred in the bitmap.
		ZPathTool.PathMoveTo(path, (bmpSize - bound.width()) / 2f, (bmpSize - bound.height()) / 2f)
		paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.color = 0xff000000.toInt()
		// Clearing to transparent lets shot tell pixels inside the heart from those outside.
		bmp.eraseColor(Color.TRANSPARENT)
		val c = Canvas(bmp)
		c.drawPath(path, paint)
	}

	fun scale(scale: Float) {
		showScaleRate = scale
	}

	fun play(scaleRate: Float) {
		showScaleRate = scaleRate
		isPlay = true
		playStartTime = ZSyncTime.currentTimeMillis().toDouble()
		// Bumping the generation makes any chain still queued from an earlier play stop at its
		// next callback.
		playGen++
		shot()
	}

	fun stop() {
		isPlay = false
	}

	private fun shot() {
		val now = ZSyncTime.currentTimeMillis()

		// 한 번에 100개 위치를 샘플링한다.
		for (i in 0 until 100 step 1) {
			// How many of the 100 samples spawn a star depends on the heart's share of the bitmap;
			// misses spawn nothing.
			val bx = ZFunc.MAKE_RANDOM_INT(0, bmpSize - 1)
			val by = ZFunc.MAKE_RANDOM_INT(0, bmpSize - 1)
			val pixelColor = bmp.getPixel(bx, by)
			if (pixelColor != Color.TRANSPARENT) {
				// 모양 안의 픽셀이면 영역 좌표로 변환한다.
				val rx = mRect.left + mRect.width() * bx / bmpSize
				// For example, with a 450 px square at left 25, bx 100 gives rx = 25 + 450 * 100 /
				// 200 = 250.
				val ry = mRect.top + mRect.height() * by / bmpSize
				// Clamping is needed because the touch rate can reach 1.1 at the centre or go
				// negative far from it.
				if (showScaleRate < 0) {
					showScaleRate = 0f
				}
				if (showScaleRate > 1f) {
					showScaleRate = 1f
				}
				// 비율이 작을수록 중심에서 멀리 퍼진다.
				val fromX = rx + (rx - mRect.centerX()) * (1 - showScaleRate) * 5f
				// A rate of 1 starts the star on the shape. A rate of 0 pushes it out by five
				// times its distance from the centre, so a point 50 px out starts 300 px out.
				val fromY = ry + (ry - mRect.centerY()) * (1 - showScaleRate) * 5f
				pool.addAStar(fromX, fromY, 0f)
			}
		}
		// Reschedules itself while playing; after stop() the current shot finishes and no more are
		// queued. A chain from an earlier play ends at its next shot.
		if (isPlay) {
			val gen = playGen
			pool.liveHost.waitAndRunWhileAlive {
				if (gen == playGen) shot()
			}
		}
	}

	fun recycleMe() {
		bmp.recycle()
	}
}
