/*
 * Plays a card's video in steps, pausing at each boundary in playData.stepsMilliseconds until the
 * user taps. The player listener compares each offset with timmings[cursor], seeks back to that
 * boundary and pauses there, which clears videoIsPlaying. While that flag is false,
 * drawMeOverBitmap fades in a centered tap guide, and onTouch advances cursor and resumes
 * playback. After the last boundary the cursor wraps to 0, the video runs to its end, and it is
 * rewound to replay the steps.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.playpart

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataStepByStep
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.ZEntityImage2

class EffectTabPlayPart(
    viewHost: ViewHost,
    val cardData: CardViewerData,
    atComp: CardEffect,
    cardRect: RectF,
    round: Float,
    val playData: VMBundleCardContentsDataStepByStep
) : EffectRenderer(atComp, cardRect, round, true) {

    private var guide: ZEntityImage2
    var cursor = 0
    val timmings = playData.stepsMilliseconds
    /**
     * Eased toward guideGoAlpha each frame; 0.0001f serves as the hidden value.
     */
    private var guideAlpha = 0.0001f
    private var guideGoAlpha = 0.0001f
    var videoIsPlaying = true

    val vPlayer = VVIDVideo2(
        viewHost, playData.videoUrl,
        cardRect.width(),
        true,
        VVIDVideo2.Actions(
            {
                it.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false, object : VVIDVideoPlayer.VideoPlayerEventListener() {

                    private var isStarted = false
                    // Set once the last boundary has been reached; while set, step pauses are
                    // skipped so the video runs to onEnded and is rewound.
                    var isEndCycle = false

                    // isStarted keeps onOffsetChanged from pausing anything until playback has
                    // started and the player has been fitted to cardRect.
                    override fun onStart(it: VVIDVideoPlayer) {
                        atComp.uiOpen(false)
                        it.setPlayerRect(cardRect)
                        viewHost.setClipping(atComp.layer)
                        isStarted = true
                    }

                    override fun onError(it: VVIDVideoPlayer) {
                        cancelEffect()
                    }

                    override fun onEnded(it: VVIDVideoPlayer) {

                        // Ending with cursor on the last step means that step's boundary lies past
                        // the video's end, so playback stops here and waits for a tap.
                        if (cursor == timmings.size - 1) {
                            videoIsPlaying = false
                            it.pause()
                            isEndCycle = cursor == timmings.size - 1
                        } else if (isEndCycle) {
                            isEndCycle = false
                            it.rewind()
                        }
                    }

                    private var lastOffset = 0L


                    override fun onOffsetChanged(it: VVIDVideoPlayer, duration: Long, offset: Long) {
                        if (isStarted && lastOffset != offset) {
                            lastOffset = offset
                            // Keeps playing within the current step, e.g. offset 900 against
                            // boundary 1000, or during the wrap-around run to the end.
                            if (isEndCycle || offset <= timmings[cursor]) return

                            // Hold at the current step's boundary until the user taps
                            videoIsPlaying = false
                            it.seekTo(timmings[cursor])
                            it.pause()
                            isEndCycle = cursor == timmings.size - 1
                        }
                    }
                })
            },
            { cancelEffect() }
        )
    )

    init {
        guide = ZEntityImage2(
            host, host.resourcePool.getUriImage("${host.resourcePool.ASSET_PREFIX}vvid_view/card/tab/card_guide_tap.png"),
            width, false
        )
    }

    override fun onStarted() {
        vPlayer.resume()
    }

    override fun isTouchInterceptable(): Boolean {
        if (!isPlaying()) return false
        return super.isTouchInterceptable()
    }

    override fun drawAtBitmap(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
    }

    override fun recycleMe() {
        vPlayer.fadeout()
    }

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }

    override fun isReady() = vPlayer.isReadyToPlay() && guide.readyToDraw()

    override fun drawMeOverBitmap(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // Moves a fifth of the remaining gap per frame: from 0.0001 toward 1 it reaches about 0.2,
        // 0.36 and 0.49; the target set below applies from the next frame.
        guideAlpha += (guideGoAlpha - guideAlpha) / 5f

        guideGoAlpha = if (videoIsPlaying) 0.0001f else 1f

        val rx = (width / 2f) - (this.guide.width() / 2f)
        val ry = (height / 2f) - (this.guide.height() / 2f)

        canvas.save()
        canvas.translate(rx, ry)
        guide.draw(canvas, now, renderCount, computedAlphaRate * guideAlpha, myAbsX, myAbsY)
        canvas.restore()
    }

    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        // Only a release while paused advances; cursor wraps modulo the step count, so with 3
        // steps cursor 2 becomes 0. Every event returns true.
        if (action == MotionEvent.ACTION_UP && !videoIsPlaying) {
            atComp.hideGuide()
            videoIsPlaying = true
            cursor = (cursor + 1) % timmings.size
            vPlayer.resume()
        }
        return true
    }
}
