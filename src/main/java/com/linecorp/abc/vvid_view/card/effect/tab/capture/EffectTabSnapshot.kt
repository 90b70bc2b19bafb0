/*
 * Shows a video over the card with an optional guide image and a round shutter button. Pressing
 * the button pauses the video, plays a camera sound, flashes a white card-sized shape, then
 * restores the button and resumes the video. onStarted resumes the player. The player's onStart
 * callback opens the UI, clips to the layer, fades in the overlay and the guide, and calls
 * initTouch to install the button's action. Touches go to whichever overlay child was under
 * ACTION_DOWN, and recycleMe fades the video and frees the sound pool.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.capture

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.media.AudioAttributes
import android.media.SoundPool
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.R
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponent.SingleValuePropertyType
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZCompSpace
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZEntityShapeRoundRect
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing

class EffectTabSnapshot(
    viewHost: ViewHost,
    val cardData: CardViewerData,
    atComp: CardEffect,
    cardRect: RectF,
    round: Float,

    val mainColor: VColor,
    val videoUrl: String,
    val guideImageUrl: String

) : EffectRenderer(atComp, cardRect, round, true) {

    /**
     * The first Actions lambda sets up the face view and its listener. The second one calls
     * cancelEffect, as onError does.
     */
    val videoPlayer = VVIDVideo2(viewHost, videoUrl, cardRect.width(), true, VVIDVideo2.Actions({ videoFaceView ->
        videoFaceView.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false, object : VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            // Until this callback runs, clickAction is still the empty default, so pressing the
            // button has no effect.
            override fun onStart(player: VVIDVideoPlayer) {
                atComp.uiOpen(true)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)
                overView.animateAlphaRate(1f, 200, VEasing.EaseOutSine)
                guide.animateAlphaRate(1f, 200, VEasing.EaseOutSine)

                initTouch()
            }

            // Rewinding on end lets the same clip be shown again instead of leaving the player at
            // its last frame.
            override fun onEnded(player: VVIDVideoPlayer) {
                player.rewind()
            }
        })
    }, {
        cancelEffect()
    }))

    /**
     * This white rounded rect, the size of the card, is the flash. The init block sets its alpha
     * to 0, so it is only seen while a shot animates.
     */
    val shotView = ZCompEntity(host, ZEntityShapeRoundRect(host, cardRect.width(), cardRect.height(), round, 0xffffffff.toInt()))

    /**
     * A blank or whitespace-only URL gives a zero-sized space instead, so rendering and isReady
     * still go through the same guide object.
     */
    internal val guide = if (!guideImageUrl.trim().isEmpty()) {
        ZCompEntity2(host, ZEntityImage2(host, host.resourcePool.getUrlImage2(guideImageUrl), width, false))
    } else {
        ZCompSpace(host, 0f, 0f)
    }

    val buttonPane: ZComponent = object : ZComponent(host, width, height) {
        init {
            addChild(VClickWrapper(host,
                    object : ZComponent(host, host.computeSizeByDesign(58.0f), host.computeSizeByDesign(58.0f)) {

                        val paintArea = VColorPaint(VColor.systemBlack.blendAlpha(0.5f))
                        val paintOutline = VColorPaint(VColor.systemWhite)
                        val paintInnerCircle = VColorPaint(mainColor)

                        val pathArea = Path()
                        val pathOutline = Path()
                        val pathInnerCircle = Path()

                        // The component is square, so x is both centre and radius. For a 58-unit
                        // button, x = 29: the ring runs from 26.1 to 29 and the inner disc has a
                        // radius of about 21.
                        init {
                            var x = width() / 2.0F
                            pathArea.addCircle(x, x, x, Path.Direction.CW)
                            pathOutline.addCircle(x, x, x, Path.Direction.CW)
                            // The inner circle is wound opposite to the outer one, which leaves
                            // the middle of the ring unfilled under the default non-zero fill.
                            pathOutline.addCircle(x, x, x * 0.9f, Path.Direction.CCW)
                            pathInnerCircle.addCircle(x, x, x * 0.724137931f, Path.Direction.CW)
                        }

                        // Alpha is applied to every paint on each frame, so fades of the overlay
                        // and the button pane reach the drawing.
                        override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                            paintArea.applyAlpha(computedAlphaRate)
                            paintOutline.applyAlpha(computedAlphaRate)
                            paintInnerCircle.applyAlpha(computedAlphaRate)
                            canvas.drawPath(pathArea, paintArea)
                            canvas.drawPath(pathOutline, paintOutline)
                            canvas.drawPath(pathInnerCircle, paintInnerCircle)
                        }
                    },
                    { clickAction() },
                    {
                        // This centres the button horizontally and places its bottom edge size(30)
                        // above the effect's bottom.
                        it.makeSetter(SingleValuePropertyType.X).set((this@EffectTabSnapshot.width - it.width()) / 2.0F)
                        it.makeSetter(SingleValuePropertyType.Y).set(this@EffectTabSnapshot.height - it.height() - it.size(30.0f))
                    }
            ))
        }
    }

    val overView = ZCompLayoutStack(host)
            .addChildAnd(buttonPane)
            .addChildAnd(shotView)
            .also {
                // The overlay starts almost transparent, and onStart animates it to 1.
                it.makeSetter(SingleValuePropertyType.Alpha).set(0.0001f)
            }

    init {
        shotView.makeSetter(SingleValuePropertyType.Alpha).set(0.0f)
        guide.makeSetter(SingleValuePropertyType.Alpha).set(0.0001f)
    }

    /**
     * Holds the component hit on ACTION_DOWN, so the rest of that gesture goes to it even if the
     * finger moves off.
     */
    private var _touchComp: ZComponent? = null

    private var _pool: SoundPool? = null

    override fun onStarted() {
        playVideo()
    }

    internal var clickAction: () -> Unit = {}

    fun initTouch() {
        // Captured by clickAction, this flag ignores repeat presses until the whole flash sequence
        // has finished.
        var isShotting = false

        // Any earlier pool is released first, so a repeated onStart does not leave one behind.
        _pool?.release()
        val pool = SoundPool.Builder().setMaxStreams(1).setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build()
        _pool = pool
        val shutterSound = pool.load(viewHost.context, R.raw.camera_capture, 0)
        clickAction = {
            if (!isShotting) {
                isShotting = true
                videoPlayer.pause()
                pool.play(shutterSound, 1f, 1f, 0, 0, 1f)
                // The flash fades in over 100 ms, then the button is hidden and the flash fades
                // out over 100 ms. After the motion given 2000, the button fades back over 300 ms
                // and the video resumes.
                shotView.animateAlphaRate(1f, 100, VEasing.EaseOutExpo, ZMotionWaitAndRun(host, 0) {
                    buttonPane.makeSetter(SingleValuePropertyType.Alpha).set(0.0f)
                    shotView.animateAlphaRate(0f, 100, VEasing.EaseInExpo, ZMotionWaitAndRun(host, 2000) {
                        buttonPane.animateAlphaRate(1f, 300, VEasing.EaseOutExpo)
                        videoPlayer.resume()
                        isShotting = false
                    })
                })
            }
        }
    }

    private fun playVideo() {
        videoPlayer.resume()
    }

    override fun isTouchInterceptable(): Boolean {
        // While the effect is not playing, touches are never intercepted.
        if (!isPlaying()) return false
        return super.isTouchInterceptable()
    }

    override fun recycleMe() {
        videoPlayer.fadeout()
        _pool?.release()
        // Nulling the pool after release keeps a later initTouch or recycleMe from releasing it
        // again.
        _pool = null
    }

    override fun isReady(): Boolean {
        // Both the video and the guide must be ready before the effect counts as ready.
        return videoPlayer.isReadyToPlay() && guide.readyToDraw()
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The guide is drawn first, then the card's frame face, then the overlay, so the button
        // and flash sit on top.
        guide.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Frame, canvas, now, renderCount, computedAlphaRate)
        overView.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if (action == MotionEvent.ACTION_DOWN) {
            _touchComp = overView.find(relativeEvx, relativeEvy)
        }
        // If nothing was hit on ACTION_DOWN, the event is still reported as consumed.
        return _touchComp?.onTouchEvent(event, action, relativeEvx, relativeEvy) ?: true
    }

    /**
     * Nothing is drawn to the bitmap, which matches the empty drawAtBitmap.
     */
    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
}
