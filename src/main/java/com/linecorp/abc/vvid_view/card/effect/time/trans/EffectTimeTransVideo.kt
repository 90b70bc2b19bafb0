/*
 * Plays the video sub-content inside the card with the clock laid over it. The player is set up
 * through VVIDVideo2 callbacks. A player error, or the second action, cancels the effect. When
 * playback starts, the card UI is opened, the player is sized to the card and the layer is
 * clipped. onStarted resumes the video and fades the clock in. Each frame draws only overView,
 * whose TimeView uses the faded alpha. Readiness comes from the player.
 */
package com.linecorp.abc.vvid_view.card.effect.time.trans

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class EffectTimeTransVideo(
  viewHost: ViewHost,
  val cardData: CardViewerData, atComp: CardEffect, cardRect: RectF, round: Float,
  private val font: Int, private val fontSize: Float, private val color: Int,
  val videoUrl: String
) : EffectRenderer(atComp, cardRect, round, true) {

  val vPlayer: VVIDVideo2 = VVIDVideo2(
    viewHost, videoUrl, cardRect.width(), true,
    VVIDVideo2.Actions(
      { v ->
        v.initPlayer(
          VVIDVideoPlayManager.BottomType.Middle,
          false,
          object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
              // A playback error cancels the whole effect.
              cancelEffect()
            }

            override fun onStart(player: VVIDVideoPlayer) {
              // When playback actually begins, the UI is opened, the player is fitted to the card
              // rect and the card layer is clipped.
              atComp.uiOpen(false)
              player.setPlayerRect(cardRect)
              viewHost.setClipping(atComp.layer)
            }

            override fun onEnded(player: VVIDVideoPlayer) {
              // At the end the player is only paused; the effect is not cancelled here.
              player.pause()
            }

          }
        )
      },
      {
        // The second action cancels the effect as well.
        cancelEffect()
      }
    )
  )

  override fun onStarted() {
    vPlayer.resume()
    timeAlpha.motionTo(host, 1f, 300, ZEasingComputer.cubicBezierEase)
  }

  /**
   * While the video is not playing, touches are never intercepted; otherwise the base class
   * decides.
   */
  override fun isTouchInterceptable(): Boolean = if (isPlaying().not()) {
    false
  } else {
    super.isTouchInterceptable()
  }

  /**
   * Claims every touch that reaches it.
   */
  override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean = true

  override fun recycleMe() {
    // Recycling fades the video out.
    vPlayer.fadeout()
  }

  override fun isReady(): Boolean = vPlayer.isReadyToPlay()

  override fun drawMeOverBitmap(
    canvas: Canvas,
    now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
  ) {
    overView.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
  }

  override fun isNeedDrawAtBitmap(): Boolean = false
  override fun drawAtBitmap(
    canvas: Canvas,
    now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
  ) {
  }

  /**
   * Starts at 0 so the clock overlay stays hidden until onStarted fades it to 1 over 300 ms.
   */
  private val timeAlpha = ZUnit(0f)

  val overView: ZComponent = object : ZComponent(host, width, height) {
    // Sized from the effect's width and height, the same values overView is created with, so the
    // clock is centered over the card.
    private val time = TimeView(host, font, fontSize, color, this@EffectTimeTransVideo.width, this@EffectTimeTransVideo.height)
    override fun renderingCore(
      canvas: Canvas,
      now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float
    ) {
      time.rendering(
        canvas,
        now,
        renderCount,
        computedAlphaRate * timeAlpha.value(),
        myAbsX, myAbsY
      )
    }
  }
}
