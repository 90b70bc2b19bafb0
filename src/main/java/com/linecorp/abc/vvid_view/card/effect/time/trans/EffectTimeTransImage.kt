/*
 * Shows a still image with the clock laid over it, both clipped to the card's rounded rectangle.
 * isReady waits until the image and the clock view can both draw. onStarted then opens the card UI
 * and fades the clock in over 300 ms. Each frame draws the image first and the clock on top,
 * inside the clip.
 */
package com.linecorp.abc.vvid_view.card.effect.time.trans

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class EffectTimeTransImage(
  atComp: CardEffect, cardRect: RectF, round: Float,
  font: Int, fontSize: Float, color: Int,
  imageUrl: String
) : EffectRenderer(atComp, cardRect, round, false) {

  override fun isNeedDrawAtBitmap(): Boolean = false
  override fun drawAtBitmap(
    canvas: Canvas,
    now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
  ) {
  }

  /**
   * Caches readiness: once both parts report ready, later calls return true without asking them
   * again.
   */
  private var ready: Boolean = false
  override fun isReady(): Boolean {
    if (ready) {
      return true
    }
    ready = image.readyToDraw() && time.readyToDraw()
    return ready
  }

  private val image: ZCompEntity = ZCompEntity(host, ZEntityImage2(host, imageUrl, width, false))
  private val time: TimeView = TimeView(host, font, fontSize, color, width, height)
  /**
   * Starts at 0 so the clock stays invisible until onStarted animates it to 1.
   */
  private val timeAlpha = ZUnit(0f)

  override fun onStarted() {
    atComp.uiOpen(false)
    timeAlpha.motionTo(host, 1f, 300, ZEasingComputer.cubicBezierEase)
  }

  /**
   * Consumes no touches, so they pass on to other handlers.
   */
  override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean = false
  override fun recycleMe() {
  }

  private val clipPath = Path()
  init {
    // The clip uses local coordinates from 0 to width and height, with round as both corner radii.
    clipPath.addRoundRect(RectF(0f, 0f, width, height), round, round, Path.Direction.CW)
  }

  override fun drawMeOverBitmap(
    canvas: Canvas,
    now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
  ) {

    //_clip_path
    canvas.save()
    run {
      canvas.clipPath(clipPath)

      image.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
      // The clock's alpha is the overall alpha times the fade value, e.g. 0.8 × 0.5 gives 0.4
      // halfway through the fade.
      time.rendering(canvas, now, renderCount, computedAlphaRate * timeAlpha.value(), myAbsX, myAbsY)
    }
    // Restoring pairs with save, so the rounded clip does not carry over into later drawing on
    // this canvas.
    canvas.restore()
  }
}
