/*
 * Plays a tap-driven video sequence on a card: an optional intro clip, then a looping clip under a
 * guide-image overlay that waits for a tap, then a result clip, after which the sequence resets
 * and starts again. stepInit prepares the loop player and the intro, if there is one. The intro's
 * end, or its absence, leads to stepLoop, which fades the overlay in and enables taps. A tap runs
 * stepResult, and the end of the result clip runs replay, which reinitialises the players and
 * calls stepInit again. Any player error cancels the effect.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.video

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataHoldAndTapVideo
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ease.ZEasingComputer

class EffectTabTransCustomGuideVideo(viewHost: ViewHost, val cardData: CardViewerData, atComp: CardEffect, cardRect: RectF, realPxCardRound: Float, private val playData: VMBundleCardContentsDataHoldAndTapVideo) :
    EffectRenderer(atComp, cardRect, realPxCardRound, true) {
    val entityGuide = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.guideImageUrl), width, false)
    /**
     * Null when initialVideoUrl is empty, so every use below checks for null first.
     */
    val playerIntro: VVIDVideo2?
    val playerLoop: VVIDVideo2
    private var playerResult: VVIDVideo2
    /**
     * Shared by the overlay's click listener and the steps. It is set only once the loop is
     * playing and cleared on the first tap, so one loop phase can start stepResult just once.
     */
    private var isClickable = false

    init {
        if (playData.initialVideoUrl.isEmpty()) {
            playerIntro = null
        } else {
            playerIntro = VVIDVideo2(viewHost, playData.initialVideoUrl, cardRect.width(), true, { this.cancelEffect() })
        }
        playerLoop = VVIDVideo2(viewHost, playData.loopVideoUrl, cardRect.width(), true, { this.cancelEffect() })
        playerResult = VVIDVideo2(viewHost, playData.tapVideoUrl, cardRect.width(), true, { this.cancelEffect() })
    }

    /**
     * Transparent overlay covering the card that draws the guide image on top of the video and
     * receives the touches forwarded by onTouch.
     */
    val overView: ZComponent = object : ZComponent(host, width, height) {
        init {
            addTouchListener(object : ZComponentTouchListener.JustClickTouchListener(
                host
            ) {
                public override fun click() {
                    // Repeated taps while the result clip is starting are ignored, because the
                    // flag stays false until stepLoop sets it again.
                    if (isClickable) {
                        isClickable = false
                        stepResult()
                    }
                }

                // Press state needs no visual feedback here.
                override fun touchDown(down: Boolean) {}
            })
        }

        override fun renderingCore(canvas: Canvas, now: Long, effectCount: Long, computedAlphaRate: Float, parentAbsX: Float, parentAbsY: Float) {
            super.renderingCore(canvas, now, effectCount, computedAlphaRate, parentAbsX, parentAbsY)
            entityGuide.draw(canvas, now, effectCount, computedAlphaRate, parentAbsX, parentAbsY)
        }
    }

    init {
        // The overlay starts fully transparent and only fades in once the loop is running, so the
        // guide is hidden during the intro.
        overView.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }

    override fun onStarted() {
        stepInit()
    }

    private fun stepInit() {
        playerLoop.initPlayer(VVIDVideoPlayManager.BottomType.Upper, true, object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            // With an intro present, the loop player is paused as soon as it starts, so it waits
            // behind the intro until stepLoop resumes it.
            override fun onStart(player: VVIDVideoPlayer) {
                atComp.uiOpen(false)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)
                if (playerIntro != null) {
                    player.pause()
                }
            }

            override fun onEnded(player: VVIDVideoPlayer) {
                // Rewinding on end makes this clip repeat until a tap pauses it.
                player.rewind()
            }
        })

        moveOutVideoPlayer(playerLoop)

        if (playerIntro != null) {
            playerIntro.initPlayer(VVIDVideoPlayManager.BottomType.Middle, true, object : VVIDVideoPlayer.VideoPlayerEventListener() {
                override fun onError(player: VVIDVideoPlayer) {
                    cancelEffect()
                }

                override fun onStart(player: VVIDVideoPlayer) {
                    atComp.uiOpen(false)
                    player.setPlayerRect(cardRect)
                    viewHost.setClipping(atComp.layer)

                }

                // The intro's end is the only trigger for the loop phase when an intro exists.
                override fun onEnded(player: VVIDVideoPlayer) {
                    stepLoop()
                }
            })
        } else {
            stepLoop()
        }
    }


    private fun stepLoop() {
        moveInVideoPlayer(playerLoop)

        // The block fades the overlay in over 300 ms, enables taps and fades out the finished
        // intro.
        playerLoop.isPlayingAndRun {
            overView.animateAlphaRate(1f, 300, ZEasingComputer.cubicBezierEase)
            isClickable = true
            playerIntro?.fadeout()
        }
        playerLoop.resume()
    }

    /**
     * Reinitialisation is nested so that stepInit runs only after the loop player, and the intro
     * if present, have been reinitialised. The result player is reinitialised each time for the
     * next tap.
     */
    private fun replay() {
        playerLoop.reInit {
            if (playerIntro != null) {
                playerIntro.reInit {
                    moveInVideoPlayer(playerIntro)
                    moveOutVideoPlayer(playerLoop)
                    stepInit()
                    playerResult.reInit()
                }

            } else {
                moveInVideoPlayer(playerLoop)
                stepInit()
                playerResult.reInit()
            }
        }
    }

    private fun stepResult() {
        playerResult.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false, object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            override fun onStart(player: VVIDVideoPlayer) {
                // The guide fades out as the result clip appears, and the loop is paused behind
                // it.
                overView.animateAlphaRate(0f, 300, ZEasingComputer.cubicBezierEase)
                atComp.uiOpen(false)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)
                playerLoop.pause()
            }

            override fun onEnded(player: VVIDVideoPlayer) {
                replay()
            }
        })
        // The result clip is resumed only once it reports ready to play. The loop is paused here
        // as well as in onStart.
        atComp.checkAndRun(
            { playerResult.isReadyToPlay() },
            {
                playerLoop.pause()
                playerResult.resume()
            })
    }

    override fun isTouchInterceptable(): Boolean {
        // Touches are intercepted only while the effect is playing. Otherwise the base class is
        // not consulted at all.
        return if (!isPlaying()) false else super.isTouchInterceptable()
    }

    /**
     * All three players are faded out. The intro is included only if it exists.
     */
    override fun recycleMe() {
        overView.recycle()
        playerIntro?.fadeout()
        playerLoop.fadeout()
        playerResult.fadeout()
    }

    override fun isReady(): Boolean {
        // The effect is ready only when each existing player and the overlay are ready. A missing
        // intro never blocks readiness.
        if (playerIntro != null && !playerIntro.isReady()) {
            return false
        }
        if (!playerLoop.isReady() || !playerResult.isReady()) return false
        if (!overView.readyToDraw()) return false
        return true
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, effectCount: Long, computedAlphaRate: Float, parentAbsX: Float, parentAbsY: Float) {
        overView.rendering(canvas, now, effectCount, computedAlphaRate, parentAbsX, parentAbsY)
    }

    override fun onTouch(event: MotionEvent, actionMasked: Int, evx: Float, evy: Float): Boolean {
        return overView.onTouchEvent(event, actionMasked, evx, evy)
    }

    /**
     * Nothing is drawn into the card bitmap. All drawing goes through drawMeOverBitmap, matching
     * isNeedDrawAtBitmap returning false.
     */
    override fun drawAtBitmap(canvas: Canvas, now: Long, effectCount: Long, computedAlphaRate: Float, parentAbsX: Float, parentAbsY: Float) {}

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
}
