/*
 * Draws a flippable card with a fading shadow, a seal on its back and an effect pane, and lets
 * touch gestures flip it, zoom it and restart the effect. Each frame, renderingCore hands the
 * current FlipRate to flipComputer.renderingFlip, which calls back into renderingFront or
 * renderingBack. Gestures and turnFace only set the target mGoFlipRate. slideLooper, registered
 * with the host, moves FlipRate toward that target, and FlipRate's listener passes each value on
 * to the effect pane. Zooming animates position, size and mViewScale together and keeps the host
 * view's clipping path in step with the card.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VRendererRoundRectShadow
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompScaler
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.round

class CardViewerNew(val viewHost: ViewHost, val scene: ZCompScene, val cardData: CardViewerData, val cardRect: RectF, private val renderer: CardViewerResourceRenderer, private val scaleObserver: (Boolean) -> Unit): ZCompScaler(scene.host, width = cardRect.width(), height = cardRect.height()) {
    /**
     * Corner radius in pixels, derived from the card height; for example, a rate of 0.05 on a 400
     * px card gives 20 px.
     */
    val round = cardData.roundRateByHeight * height()
    val cardBackRes = host.resourcePool.getRoundRectClipImage(host.resourcePool.getUrlImage(cardData.backsideImageUrl), cardRect.width(), cardRect.height(), cardData.roundRateByHeight, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)
    val cardBackSealRenderer = BackSealRenderer()
    /**
     * Rises by 0.05 on each shadow draw, so the shadow reaches full opacity after 20 calls.
     */
    private var cardShadowAlpha = 0f
    private val cardShadowRenderer = VRendererCardShadow(host, cardData, width(), height())
    val clipPath = Path()
    init {
        val viewB = width() * 0.3f
        // The outer rectangle reaches 30% of the width past each side, which leaves room for the
        // shadow to show around the card.
        clipPath.addRect(-viewB, -viewB, width()+viewB, height()+viewB, Path.Direction.CW)
        // The round rect is wound the opposite way to the outer rectangle, so under the default
        // winding fill it becomes a hole. Clipping to this path then allows drawing only around
        // the card, never over it.
        clipPath.addRoundRect(0f, 0f, width(), height(), round, round, Path.Direction.CCW)
    }
    private var _realCardLoaded = false
    val backRect = RectF(0f, 0f, cardRect.width(), cardRect.height())
    private var _showMotionEnded = false
    val flipComputer = CardFlipComputingRenderer(host, round, cardRect.width(), cardRect.height(), cardRect.width() * 0.01f, cardData.mainColor.value).setFrontRenderer {canvas, now, renderCount, alphaRate, myAbsX, myAbsY ->
        renderingFront(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }.setBackRenderer { canvas, now, _, alphaRate, myAbsX, myAbsY ->
        renderingBack(canvas, now, alphaRate, myAbsX, myAbsY)
    }

    private val cardEffectPane = CardEffectPane(viewHost, this, cardRect, round, cardData, renderer)

    /**
     * Front-face callback for flipComputer. The shadow is clipped to outside the card, and the
     * thumb is skipped while the effect pane is playing. It ends with super.renderingCore, because
     * calling this class's own override would re-enter flipComputer.
     */
    fun renderingFront(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        canvas.clipPath(clipPath)
        renderingCardShadow(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        canvas.restore()
        if(!cardEffectPane.isEffectPlaying()) {
            renderer.drawCard(CardViewerResourceRenderer.Face.Thumb, canvas, now, renderCount, alphaRate)
        }
        super.renderingCore(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }
    /**
     * Back-face callback: shadow, then the back image, then the seal, all drawn with renderCount
     * 0.
     */
    fun renderingBack(canvas: Canvas, now: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        renderingCardShadow(canvas, now, 0, alphaRate, myAbsX, myAbsY)
        cardBackRes.draw(canvas, now, backRect, alphaRate)
        cardBackSealRenderer.rendering(canvas, now, 0, alphaRate, myAbsX, myAbsY)
    }
    private fun renderingCardShadow(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        if(cardShadowAlpha < 1f) {
            cardShadowAlpha += 0.05f
            if(cardShadowAlpha > 1f) {
                cardShadowAlpha = 1f
            }
        }
        cardShadowRenderer.rendering(canvas, now, renderCount, alphaRate * cardShadowAlpha, myAbsX, myAbsY)
    }

    val currentMatrix: Matrix?
        get() = flipComputer.currentMatrix

    fun afterCardShowMotion() {
        _showMotionEnded = true
        cardEffectPane.playEffect()
    }

    /**
     * Draws the seal centred near the bottom of the back face. It draws nothing until the seal
     * image reports it is ready, then fades in.
     */
    inner class BackSealRenderer {
        private var isReady = false
        private val cardBackSealUnitSize = 56f
        /**
         * Sizes are given against a 274-unit card width: on a 274 px card the seal is 56 px and
         * its bottom margin is 46 px.
         */
        private val cardBackSealSize = width() * (cardBackSealUnitSize/274f)
        private val cardBackSealBottomMargin = 46f/cardBackSealUnitSize * cardBackSealSize
        private val cardBackSealRoundRate = 10f/cardBackSealUnitSize
        private val cardBackSealShadowRenderer = VRendererRoundRectShadow(host, cardBackSealSize, cardBackSealSize, cardBackSealSize * cardBackSealRoundRate, VColor.systemBlack)
        private var renderAlpha = 0f

        val cardBackSeal = ZEntityImage2(host, host.resourcePool.getRoundRectClipImage(
            host.resourcePool.getBlendedImage(host.resourcePool.getBlendedImage(host.resourcePool.getAssetImage("vvid_view/card/card_back_seal.png")
                , host.resourcePool.getUrlImage(cardData.sealImageUrl), PorterDuff.Mode.OVERLAY)
                , host.resourcePool.getUrlImage(cardData.sealImageUrl), PorterDuff.Mode.OVERLAY), 1f, 1f, cardBackSealRoundRate, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)
            , cardBackSealSize, cardBackSealSize)
        val cardBackSealPosition = PointF((width() - cardBackSeal.width())/2f, height() - cardBackSeal.height() - cardBackSealBottomMargin)

        fun rendering(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
            if(isReady) {
                if(renderAlpha < 1f) {
                    // The step shrinks as the alpha nears 1, and the +0.01 guarantees that it
                    // ends. Starting from 0, the alpha goes to 0.11, then to about 0.209.
                    renderAlpha += ((1f-renderAlpha)/10f + 0.01f)
                    if(renderAlpha > 1f) {
                        renderAlpha = 1f
                    }
                }
                canvas.save()
                canvas.translate(cardBackSealPosition.x, cardBackSealPosition.y)
                cardBackSealShadowRenderer.rendering(canvas, now, 0, alphaRate * renderAlpha, myAbsX, myAbsY)
                cardBackSeal.draw(canvas, now, renderCount, alphaRate * renderAlpha, myAbsX, myAbsY)
                canvas.restore()
            }else {
                // Polled once per frame, so the first visible draw happens on the frame after the
                // image becomes ready.
                isReady = cardBackSeal.readyToDraw()
            }
        }
    }

    /**
     * Stops any running effect first. A target of exactly -2 goes back to 0 and resets the
     * effect's render timing; any other target becomes -2. slideLooper then animates the change.
     */
    fun turnFace() {
        cardEffectPane.offTheEffectIfIsPlaying()

        if(mGoFlipRate == -2f) {
            cardEffectPane.resetLastRenderingTimeByFlip()
            mGoFlipRate = 0f
        }else {
            mGoFlipRate = -2f
        }
    }

    private var touchEnableTime = 0L

    val mVelocityTracker = VelocityTracker.obtain()

    override fun recycleMe() {
        super.recycleMe()
        // recycle can run more than once, and the tracker may go back to its pool only once.
        if (!isRecycled) mVelocityTracker.recycle()
    }
    val FlipRate = ZUnit(0f, { ff ->
        cardEffectPane.flip(ff.value())
    })
    /**
     * Target flip rate. slideLooper eases FlipRate toward it, while a drag sets both of them at
     * once.
     */
    var mGoFlipRate = FlipRate.value()


    /**
     * Fling distance factor of 15% of the card width, used only by the swipe listener.
     */
    val scrollUnit = cardRect.width() * 0.15f

    init {
        addChild(cardEffectPane)
        addTouchListenerJustSimple()
    }

    // snaps to an even flip step (integer division truncates toward zero)
    private fun slide(goTX: Float) {
        // Examples: 3.4 rounds to 3, and 3 / 2 * 2 gives 2. -3.4 gives -2. 1.6 rounds to 2 and
        // stays 2.
        mGoFlipRate = (round(goTX).toInt() / 2 * 2).toFloat()
    }

    private fun scaleDown() {
        if(mViewScale.value() != 1f) {
            changeScale()
        }
    }
    private fun scaleUp() {
        if(mViewScale.value() == 1f) {
            changeScale()
        }
    }

    /**
     * Toggles between the card's own rect and the largest size that fits the scene. scaleObserver
     * is told the new state at the start of the animation, before it runs.
     */
    fun changeScale() {
        val fromViewScale = mViewScale.value()
        val goViewScale: Float
        val goX: Float
        val goY: Float
        val goW: Float
        val goH: Float
        if(mViewScale.value() == 1f) {
            val sceneWidth = scene.width()
            val sceneHeight = scene.height()
            val viewWidth = width()
            val viewHeight = height()

            // fit the card inside the scene
            var sca = sceneWidth / viewWidth
            val scb = sceneHeight / viewHeight
            // Keeps the smaller factor. For a 1080x1920 scene and a 540x800 card, sca is 2 and scb
            // is 2.4, so the scale is 2, the size is 1080x1600 and the position is (0, 160).
            if(!(sca < scb)) {
                sca = scb
            }
            goViewScale = sca
            goW = viewWidth * sca
            goH = viewHeight * sca
            goX = (scene.width() - goW)/2f
            goY = (scene.height() - goH)/2f

            scaleObserver(true)
        }else {
            goX = cardRect.left
            goY = cardRect.top
            goW = cardRect.width()
            goH = cardRect.height()
            scaleObserver(false)
            goViewScale = 1f
        }
        val motion = VEasing.EaseInOutSine
        val motionMillis = 300L
        val fromX = x()
        val fromY = y()
        val fromW = width()
        val fromH = height()

        val scaleSetter = mViewScale.makeSetter()
        val xSetter = makeSetter(ZComponent.SingleValuePropertyType.X)
        val ySetter = makeSetter(ZComponent.SingleValuePropertyType.Y)
        val wSetter = makeSetter(ZComponent.SingleValuePropertyType.Width)
        val hSetter = makeSetter(ZComponent.SingleValuePropertyType.Height)

        // Drives a progress value from 0 to 1 over 300 ms. Each step interpolates scale, x, y,
        // width and height from their captured start values and updates the clip.
        ZUnit(0f, {
            val x = it.value()
            val scale = fromViewScale + (goViewScale - fromViewScale)*x
            scaleSetter.set(scale)
            xSetter.set(fromX + (goX - fromX)*x)
            ySetter.set(fromY + (goY - fromY)*x)
            wSetter.set(fromW + (goW - fromW)*x)
            hSetter.set(fromH + (goH - fromH)*x)
            applyClippingArea(scale)
        }).motionTo(host, 1f, motionMillis, ZEasingComputer.cubicBezierEase)
    }

    private fun applyClippingArea(s: Float) {
        // Clip rect at the card's current position and scaled size. The corner radius is
        // recomputed from the scaled height so the curve keeps its proportion.
        val rect = RectF(0f, 0f, cardRect.width() * s, cardRect.height() * s)
        rect.offsetTo(x(), y())
        viewHost.changeClippingPath(rect, cardData.roundRateByHeight * rect.height())
    }
    /**
     * Declared after the init blocks, but it is read only inside methods and callbacks, which run
     * once construction has finished.
     */
    private val mViewScale = ZUnit(1f)

    fun realCardLoaded() : Boolean {
        return _realCardLoaded
    }

    val slideLooper = object : ZRunnerAtComponent(this) {
        val flipSetter = FlipRate.makeSetter()
        override fun process(now: Long) {
            // Each step moves 1/7 of the remaining gap plus 0.01, and the result is clamped so it
            // never overshoots. Going from 0 to -2, the first step reaches about -0.296 and the
            // second about -0.549.
            if(mGoFlipRate != FlipRate.value()) {
                var ff = FlipRate.value()
                if(mGoFlipRate > ff) {
                    ff += (mGoFlipRate - ff)/7f + 0.01f
                    if(ff > mGoFlipRate) {
                        ff = mGoFlipRate
                    }
                } else if(mGoFlipRate < ff) {
                    ff += (mGoFlipRate - ff)/7f - 0.01f
                    if(ff < mGoFlipRate) {
                        ff = mGoFlipRate
                    }
                }
                flipSetter.set(ff)
                host.applyUIChanged("CardViewer")
            }
        }

        override fun initLoop(now: Long) {
        }

        override fun afterFinished(now: Long) {
        }
    }.also {
        host.addRunner(it)
    }

    init {
        val clipRect = RectF(cardRect)
        viewHost.changeClippingPath(clipRect, cardData.roundRateByHeight * clipRect.height())
    }

    private var _scale = 1f
    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Uses _scale from the previous frame, because it is updated only a few lines below.
        if(viewHost.isClipping()) {
            applyClippingArea(_scale)
        }
        canvas.save()
        _scale = mViewScale.value()
        // Scales about the component origin, so the flip and shadow are drawn in unscaled card
        // coordinates.
        if(_scale != 1f) {
            canvas.scale(_scale, _scale, 0f, 0f)
        }
        cardBackRes.readyToDraw(backRect.width(), backRect.height())

        flipComputer.renderingFlip(canvas, now, renderCount, FlipRate.value(), computedAlphaRate, myAbsX, myAbsY)

        canvas.restore()
        // Signals the host on every frame, not only when something has changed.
        host.applyUIChanged("dsakfladskjfldksajl")
    }

    fun onKeyBack() : Boolean {
        // A card zoomed above 1 is zoomed back and the key is consumed. Otherwise the effect is
        // stopped and false lets the caller handle the back key.
        if(_scale > 1f) {
            changeScale()
            return true
        }else {
            cardEffectPane.offTheEffectIfIsPlaying()
            return false
        }
    }

    fun forceStopEffect() {
        cardEffectPane.offTheEffect()
    }

    /**
     * Alternative listener that turns horizontal drags and flings into flip rate. Only the simple
     * listener is attached during construction.
     */
    fun addTouchListenerForSwipe() {
        this.addTouchListener(object : ZComponentTouchListener {
            private var mDownTime = 0L
            private var mIsDown = false
            private var mDownCompFlipRate = 0f
            private var mDownEVX = 0f
            private val flipSetter = FlipRate.makeSetter()
            // Dragging half a card width changes the flip rate by 1. On a 600 px card, a 150 px
            // drag adds 0.5.
            private val FUnit = cardRect.width() * 0.5f
            override fun onTouch(
                event: MotionEvent,
                action: Int,
                relativeEvx: Float,
                relativeEvy: Float
            ): Boolean {
                if(action == MotionEvent.ACTION_DOWN) {
                    cardEffectPane.touchDowned()
                }

                // While an interceptable effect is playing, all touches go to the effect pane
                // instead.
                if(cardEffectPane.isEffectPlaying() && cardEffectPane.isEffectTouchInterceptable()) {
                    return cardEffectPane.onTouchAtEffect(event, action, relativeEvx, relativeEvy)
                }else {
                    // A recent tap sets touchEnableTime, which mutes this handling until that time
                    // has passed.
                    if(touchEnableTime < event.eventTime) {
                        mVelocityTracker.addMovement(event)
                        when(action) {
                            MotionEvent.ACTION_DOWN -> {
                                mDownCompFlipRate = FlipRate.value()
                                mGoFlipRate = mDownCompFlipRate
                                mDownEVX = relativeEvx
                                mIsDown = true
                                mDownTime = ZSyncTime.currentTimeMillis()
                            }
                            // Action code 4 is handled the same way as up and cancel.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, 4
                            -> {
                                mIsDown = false
                                val downTime = ZSyncTime.currentTimeMillis() - mDownTime
                                val dx = Math.abs(relativeEvx - mDownEVX)
                                Log.i("XXXXXXXXXXX", "$downTime :: $dx")
                                // A quick tap (under 100 ms, under 2% of the width in x) restarts
                                // the effect and blocks gestures for 3000 ms of event time.
                                if(downTime < 100 && dx < cardRect.width() * 0.02f) {
                                    touchEnableTime =  event.eventTime + 3000
                                    cardEffectPane.restartEffect()
                                }else {
                                    // Velocity is in pixels per millisecond. Multiplied by
                                    // scrollUnit and divided by FUnit, it equals velocity times
                                    // 0.3, so 2 px/ms adds 0.6 before the result is snapped to an
                                    // even step.
                                    mVelocityTracker.computeCurrentVelocity(1);
                                    val distanceByVel = mVelocityTracker.xVelocity * scrollUnit
                                    val distanceF = distanceByVel/FUnit
                                    slide(FlipRate.value() + distanceF)
                                }
                            }
                            MotionEvent.ACTION_MOVE -> {
                                if(mIsDown) {
                                    val distanceF = (relativeEvx - mDownEVX)/FUnit
                                    mGoFlipRate = mDownCompFlipRate + distanceF
                                    flipSetter.set(mGoFlipRate)
                                }
                            }
                        }
                    }
                }
                return true
            }

            override fun onTouchCanceled() {
                // Snaps the current flip rate to an even step.
                slide(FlipRate.value() + 0f)
            }
        })
    }
    /**
     * Listener attached during construction: pinch to zoom, and tap to restart the effect. It
     * never changes the flip rate.
     */
    fun addTouchListenerJustSimple() {
        this.addTouchListener(object : ZComponentTouchListener {
            private var mDownTime = 0L
            private var mIsDown = false
            private var mDownEVX = 0f
            private var isPinchToZooming = false
            private var fromPinch = 0f
            override fun onTouch(
                event: MotionEvent,
                action: Int,
                relativeEvx: Float,
                relativeEvy: Float
            ): Boolean {
                // A second finger starts a pinch. Its starting finger distance is recorded so the
                // pinch direction can be judged when a finger lifts.
                if(action == MotionEvent.ACTION_POINTER_DOWN) {
                    isPinchToZooming = true
                    fromPinch = ZFunc.Distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                }
                if(isPinchToZooming) {
                    if(action == MotionEvent.ACTION_POINTER_UP) {
                        // Spreading the fingers zooms in and pinching zooms out. scaleUp and
                        // scaleDown only act when that state change is possible, so repeated
                        // pinches in the same direction do nothing.
                        if(ZFunc.Distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) > fromPinch) {
                            scaleUp()
                        }else {
                            scaleDown()
                        }
                        isPinchToZooming = false
                    }
                    // Every event during a pinch is consumed, before the effect pane or tap logic
                    // sees it.
                    return true
                }

                if(action == MotionEvent.ACTION_DOWN) {
                    cardEffectPane.touchDowned()
                }

                if(cardEffectPane.isEffectPlaying() && cardEffectPane.isEffectTouchInterceptable()) {
                    // Coordinates are divided by the current zoom so the effect pane gets unscaled
                    // card positions.
                    return cardEffectPane.onTouchAtEffect(event, action, relativeEvx/_scale, relativeEvy/_scale)
                }else {
                    if(touchEnableTime < event.eventTime) {
                        when(action) {
                            MotionEvent.ACTION_DOWN -> {
                                mDownEVX = relativeEvx
                                mIsDown = true
                                mDownTime = ZSyncTime.currentTimeMillis()
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, 4
                            -> {
                                mIsDown = false
                                val downTime = ZSyncTime.currentTimeMillis() - mDownTime
                                val dx = Math.abs(relativeEvx - mDownEVX)
                                // The tap window is 300 ms here, and the effect restarts only if
                                // the pane has none.
                                if(downTime < 300 && dx < cardRect.width() * 0.02f) {
                                    if(!cardEffectPane.hasEffect()) {
                                        touchEnableTime = event.eventTime + 3000
                                        cardEffectPane.restartEffect()
                                    }
                                }
                            }
                        }
                    }
                }

                return true
            }

            override fun onTouchCanceled() {
            }
        })
    }
}
