/*
 * Plays a video on the card as an effect and ends the effect when the video fails or finishes. The
 * constructor builds a VVIDVideo2 with two actions. The first sets up the player with an event
 * listener, and the second only cancels the effect. Once playback starts, the listener places the
 * player over the card rectangle and clips the host to the effect's layer. Every override
 * delegates to the video or does nothing, so nothing is drawn into the card bitmap.
 */
package com.linecorp.abc.vvid_view.card.effect.autoplay.video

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

class EffectVideoAutoPlay(viewHost: ViewHost,
                          val cardData: CardViewerData,
                          atComp: CardEffect,
                          cardRect: RectF,
                          round : Float,
        val videoUrl : String) : EffectRenderer(atComp,cardRect,round,true) {
    /**
     * Sole state of this effect; readiness, resume and fade-out all go through it.
     */
    val video: VVIDVideo2

    init {
        // The second action of the Actions bundle does nothing but cancel the effect.
        video = VVIDVideo2(viewHost, this.videoUrl, cardRect.width(), true, VVIDVideo2.Actions(
                {
                    it.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false, object : VVIDVideoPlayer.VideoPlayerEventListener() {
                        override fun onError(player: VVIDVideoPlayer) {
                            cancelEffect()
                        }

                        override fun onStart(player: VVIDVideoPlayer) {
                            // On start the card UI is set to not open, the player is fitted to the
                            // card rectangle, and the host clips to the effect's layer, in that
                            // order.
                            atComp.uiOpen(false)
                            player.setPlayerRect(cardRect)
                            viewHost.setClipping(atComp.layer)
                        }

                        override fun onEnded(player: VVIDVideoPlayer) {
                            // Fade-out is requested before the effect is cancelled.
                            player.fadeout()
                            cancelEffect()
                        }
                    })
                },
                {
                    cancelEffect()
                }
        ))
    }

    override fun onStarted() {
        video.resume()
    }

    /**
     * While the video is not playing, touches are never intercepted. Otherwise the base class rule
     * applies.
     */
    override fun isTouchInterceptable() = if (!isPlaying()) false else super.isTouchInterceptable()
    override fun recycleMe() {
        video.fadeout()
    }

    override fun isReady() : Boolean {
        return video.isReadyToPlay()
    }

    override fun drawAtBitmap(canvas: Canvas,
                              now: Long,
                              renderCount: Long,  //그려진 횟수
                              computedAlphaRate: Float,
                              myAbsX: Float,
                              myAbsY: Float
    ) {
    }
    /**
     * drawAtBitmap is empty and this returns false, so the video itself is the only visual.
     */
    override fun isNeedDrawAtBitmap() = false
    /**
     * Every touch is reported as handled.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        return true
    }
}
