/*
 * Plays a tap-driven video card effect: an optional intro video, then a looping video with a guide
 * image overlay that accepts a tap, then a result video started by that tap. stepInit prepares the
 * loop player and the intro. When the intro ends, or at once if there is no intro, stepLoop shows
 * and resumes the loop, fades the overlay in and enables tapping. A tap calls stepResult, which
 * starts the result video, pauses the loop, fades the overlay out and calls restartFromEffect when
 * the result ends. Any player error cancels the whole effect.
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

class EffectTabTransCustomGuideVideoBackup(
    viewHost: ViewHost,
    val cardData: CardViewerData,
    atComp: CardEffect,
    cardRect: RectF,
    round: Float,
    private val playData: VMBundleCardContentsDataHoldAndTapVideo
) : EffectRenderer(atComp, cardRect, round, true) {
    /**
     * The guide image is sized to the effect width and drawn only inside overView's rendering, so
     * it follows the overlay's alpha.
     */
    val entityGuide = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.guideImageUrl), width.toFloat(), false)

    /**
     * The intro player is created only when its URL is non-empty; null means stepInit goes
     * straight to stepLoop.
     */
    val playerIntro = if (playData.initialVideoUrl.isNotEmpty()) VVIDVideo2(viewHost, playData.initialVideoUrl, cardRect.width(), true) { cancelEffect() } else null
    val playerLoop = VVIDVideo2(viewHost, playData.loopVideoUrl, cardRect.width(), true) { cancelEffect() }

    private var playerResult = VVIDVideo2(viewHost, playData.tapVideoUrl, cardRect.width(), true) { cancelEffect() }

    /**
     * All players that exist, plus the overlay, must be ready; a missing intro does not block
     * readiness.
     */
    override fun isReady(): Boolean {
        playerIntro?.let { if (it.isReady().not()) return false }
        return playerLoop.isReady() && playerResult.isReady() && overView.readyToDraw()
    }

    /**
     * This is set true only after the loop is actually playing, and the first click clears it, so
     * repeated taps cannot start the result video twice.
     */
    private var isClickable = false
    /**
     * The trailing apply sets the overlay's alpha to 0, so it stays invisible and
     * untappable-looking until stepLoop fades it in.
     */
    val overView = object : ZComponent(host, width, height) {
        init {
            addTouchListener(object : ZComponentTouchListener.JustClickTouchListener(host) {
                override fun click() {
                    if (isClickable) {
                        isClickable = false
                        stepResult()
                    }
                }

                // Left empty, so pressing down does nothing; only a completed click counts.
                override fun touchDown(raw: Boolean) {
                }
            })
        }

        override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            entityGuide.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        }
    }.apply { makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f) }

    /**
     * Touches go to the overlay so its click listener can detect the tap.
     */
    override fun onTouch(e: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float) = overView.onTouchEvent(e, action, relativeEvx, relativeEvy)

    override fun onStarted() {
        stepInit()
    }

    private fun stepInit() {
        playerLoop.initPlayer(VVIDVideoPlayManager.BottomType.Upper, true, object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            override fun onStart(player: VVIDVideoPlayer) {
                atComp.uiOpen(false)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)

                // With an intro, the loop pauses as soon as it starts, so it waits until stepLoop
                // resumes it.
                if (playerIntro != null) {
                    player.pause()
                }
            }

            // Rewinding on end makes this player loop until the tap.
            override fun onEnded(player: VVIDVideoPlayer) {
                player.rewind()
            }
        })
        // The loop player is moved out so it stays hidden while the intro plays; stepLoop moves it
        // back in.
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

                override fun onEnded(player: VVIDVideoPlayer) {
                    // The end of the intro hands over to the loop.
                    stepLoop()
                }
            })
        } else {
            stepLoop()
        }
    }

    private fun stepLoop() {
        moveInVideoPlayer(playerLoop)
        // This runs once the loop is really playing: the overlay fades in over 300 ms, tapping is
        // enabled, and the finished intro is faded out (a no-op without an intro).
        playerLoop.isPlayingAndRun {
            overView.animateAlphaRate(1f, 300, ZEasingComputer.cubicBezierEase)
            isClickable = true

            playerIntro?.fadeout()
        }

        playerLoop.resume()
    }

    internal fun stepResult() {
        playerResult.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false, object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            override fun onStart(player: VVIDVideoPlayer) {
                overView.animateAlphaRate(0f, 300, ZEasingComputer.cubicBezierEase)

                atComp.uiOpen(false)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)

                // The loop is paused here too, so it is stopped whichever of this callback and the
                // checkAndRun block runs first.
                playerLoop.pause()
            }

            override fun onEnded(player: VVIDVideoPlayer) {
                // When the result video ends, the effect restarts.
                restartFromEffect()
            }
        })
        // checkAndRun holds the switch until the result player reports it is ready to play, then
        // pauses the loop and resumes the result.
        atComp.checkAndRun({ playerResult.isReadyToPlay() }, {
            playerLoop.pause()

            playerResult.resume()
        })
    }

    /**
     * Nothing is drawn into the bitmap; the overlay is drawn over it each frame.
     */
    override fun isNeedDrawAtBitmap() = false
    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) = Unit // nothing to do
    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) = overView.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

    /**
     * Releases the overlay and fades out every player, including the intro if it exists.
     */
    override fun recycleMe() {
        overView.recycle()
        playerIntro?.fadeout()
        playerLoop.fadeout()
        playerResult.fadeout()
    }

    override fun isTouchInterceptable(): Boolean {
        // While nothing is playing, touches are never intercepted.
        if (isPlaying().not()) return false
        return super.isTouchInterceptable()
    }
}
