/*
 * Shows one collection card as a two-faced view that the user flips by dragging, flinging or
 * tapping its edges. A single flip rate drives it, with faces at even values. While a finger is
 * down, touch input writes the rate directly; on release it sets the goal mGoFlipRate, and
 * slideLooper eases flipRate toward that goal each step. renderingCore hands the current rate to
 * flipComputer, which calls back into renderingFront or renderingBack for the face to draw. The
 * back image is drawn invisibly ahead of time so it is already loaded by the first flip.
 */
package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Canvas
import android.graphics.Path
import android.view.MotionEvent
import android.view.VelocityTracker

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VRendererRoundRectShadow
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompScaler
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.spec.ZUnit

/*
 카드 1개의 view
 */

class ACardView(viewHost: ViewHost, private val cardWidth: Float, private val cardHeight: Float, cardData: ACardViewData) : ZCompScaler(viewHost, cardWidth, cardHeight) {

    /**
     * Corner radius derived from the card height, used by both the clip path and the flip
     * renderer.
     */
    private val cardRound : Float = cardData.card.computeRoundSize(cardHeight)
    private val cardResRenderer = ACardViewResourceRenderer(viewHost, cardData, cardWidth, cardHeight)
    private val cardShadowRenderer : VRendererRoundRectShadow
    /**
     * Shadow opacity multiplier, raised by 0.05 per renderingCardShadow call, so the shadow fades
     * in over 20 calls.
     */
    private var cardShadowAlpha = 0.0f
    /**
     * Ring-shaped path made of the card bounds grown by 30% of the width on every side, with the
     * rounded card cut out because the inner shape winds the opposite way.
     */
    val clipPath = Path()

    /**
     * Set once the back face has drawn successfully, which ends the invisible preloading in
     * renderingFront.
     */
    private var readyBack = false

    // faces sit at even values; slide() rounds the target to the nearest even value
    val flipRate = ZUnit(0.0f)
    val flipComputer : ACardViewFlipComputingRenderer

    /**
     * Flip rate that slideLooper eases toward; written by touch handling, slide and turnFace.
     */
    var mGoFlipRate : Float = flipRate.value()
    val mVelocityTracker: VelocityTracker = VelocityTracker.obtain()
    val slideLooper:ZRunnerAtComponent
    /**
     * Fling scale: with FUnit at half the width, a release velocity of v px/ms moves the goal by
     * 0.3·v, so 2 px/ms adds 0.6.
     */
    val scrollUnit = cardWidth * 0.15f

    init {
        clipPath.addRect( - cardWidth * 0.3f, - cardWidth * 0.3f, width()  + cardWidth * 0.3f, height() + cardWidth * 0.3f, Path.Direction.CW)
        clipPath.addRoundRect(0f, 0f, width(), height(), cardRound, cardRound, Path.Direction.CCW)

        cardShadowRenderer = VRendererRoundRectShadow(host, cardWidth, cardHeight, cardData.card.computeRoundSize(cardHeight), VColor.fromCollection(cardData.collection, VColor.CollectionColorType.Sub))


        // The two callbacks route front and back drawing into this view's renderingFront and
        // renderingBack.
        flipComputer = ACardViewFlipComputingRenderer(host, cardRound, cardWidth, cardHeight, cardWidth * 0.01f, cardData.collection.mainColor())
                .setFrontRenderer(object:ACardViewFlipComputingRenderer.CompRenderer {
                    override fun renderingComp(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
                        renderingFront(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
                    }
                }).setBackRenderer(object:ACardViewFlipComputingRenderer.CompRenderer{
                    override fun renderingComp(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
                        renderingBack(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
                    }
                })


        slideLooper = object: ZRunnerAtComponent(this) {

            val flipSetter = flipRate.makeSetter()


            override fun afterFinished(now: Long) {
            }

            override fun initLoop(now: Long) {
            }

            override fun process(now: Long) {
                // Each step covers a seventh of the remaining gap plus 0.01 and is clamped to the
                // goal, so the rate lands exactly on it instead of only approaching it; from 0
                // toward 2 the steps give 0.2957, then 0.5492.
                if (mGoFlipRate != flipRate.value()) {
                    var tg = flipRate.value()
                    if (mGoFlipRate > tg) {
                        tg += (mGoFlipRate - tg) / 7.0f + 0.01f
                        if (tg > mGoFlipRate) {
                            tg = mGoFlipRate
                        }
                    } else if (mGoFlipRate < tg) {
                        tg += (mGoFlipRate - tg) / 7.0f - 0.01f
                        if (tg < mGoFlipRate) {
                            tg = mGoFlipRate
                        }
                    }

                    flipSetter.set(tg)
                    host.applyUIChanged("ACardView")
                }
            }

        }
        // Without this registration, changes to mGoFlipRate would never reach flipRate.
        host.addRunner(slideLooper)

        addTouchListener(object : ZComponentTouchListener {
            private var mDownEVX: Float = 0.0f
            private var mDownCompFlipRate : Float = 0.0f
            private var mIsDown = false
            private var mDownTime = 0L
            private val flipSetter = flipRate.makeSetter()
            // Dragging half the card width changes the rate by 1, so a full width turns one face
            // (2).
            private val FUnit = cardWidth * 0.5f

            override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
                mVelocityTracker.addMovement(event)

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Pressing halts any running slide by making the goal equal to the current
                        // rate, and records where the drag started.
                        mDownCompFlipRate = flipRate.value()
                        mGoFlipRate = mDownCompFlipRate
                        mDownEVX = relativeEvx
                        mIsDown = true
                        mDownTime = ZSyncTime.currentTimeMillis()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (mIsDown) {
                            val gap = (relativeEvx - mDownEVX) / FUnit
                            // During a drag the rate follows the finger directly, bypassing the
                            // easing.
                            mGoFlipRate = mDownCompFlipRate + gap
                            flipSetter.set(mGoFlipRate)
                        }
                    }
                    MotionEvent.ACTION_CANCEL , MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                        mIsDown = false
                        val interval = ZSyncTime.currentTimeMillis() - mDownTime
                        val moveGap = Math.abs(relativeEvx - mDownEVX)

                        var isStep = false
                        // A tap is a release within 100 ms that moved less than 2% of the width;
                        // taps in the outer 10% on either side step one face back or forward, and
                        // a tap in the middle only snaps the current rate.
                        if (interval < 100 && moveGap < cardWidth * 0.02f) {
                            //tap
                            isStep = true
                            var goFlipRate = flipRate.value()
                            val eLeftRange = cardWidth * 0.1f
                            val eRightRange = cardWidth * 0.9f
                            if (relativeEvx < eLeftRange) {
                                goFlipRate -= 2.0f
                            } else if (relativeEvx > eRightRange) {
                                goFlipRate += 2.0f
                            }

                            if (isStep) {
                                slide(goFlipRate)
                            }
                        }

                        if (!isStep) {
                            // Units of 1 give velocity in pixels per millisecond; the fling target
                            // is then snapped by slide.
                            mVelocityTracker.computeCurrentVelocity(1)
                            val goFlipRate = flipRate.value() + mVelocityTracker.xVelocity * scrollUnit / FUnit
                            slide(goFlipRate)
                        }
                    }
                }

                return true
            }


            override fun onTouchCanceled() {
                // Snaps to a face from wherever the rate was left.
                slide(flipRate.value())
            }

        })
    }

    /**
     * Draws the rounded shadow, scaled by cardShadowAlpha after raising it one step.
     */
    private fun renderingCardShadow(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {

        if (cardShadowAlpha < 1.0f) {
            cardShadowAlpha += 0.05f
            if (cardShadowAlpha > 1.0f) cardShadowAlpha = 1.0f
        }
        cardShadowRenderer.rendering(canvas, now, renderCount, alphaRate * cardShadowAlpha, myAbsX, myAbsY)
    }

    fun turnFace() {
        // Toggles the goal between the face at 0 and the one at -2; any goal other than -2 becomes
        // -2.
        if(mGoFlipRate == -2.0f) mGoFlipRate = 0.0f else mGoFlipRate = -2.0f
    }

    private fun slide(goTX: Float) {
        // Rounds to the nearest integer, then integer division truncates toward zero to an even
        // value: 2.6 gives 3 then 2, 3.4 gives 2, 1.6 gives 2, and -2.6 gives -3 then -2.
        var gotx = Math.rint(goTX.toDouble()).toFloat().toInt() / 2 * 2
        mGoFlipRate = gotx.toFloat()
    }

    fun renderingFront(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The back is drawn at near-zero alpha every frame until that draw succeeds, so its image
        // is loaded before the user flips.
        if (! readyBack && cardResRenderer.drawCard(ACardViewResourceRenderer.Face.Back, canvas, now, renderCount, 0.00001f)) readyBack = true // 뒷면 미리 로딩

        // Nothing is drawn for the front until the thumbnail is ready; after that, the full front
        // is tried first.
        if (cardResRenderer.readyToDraw(ACardViewResourceRenderer.Face.Thumb)) {
            val drawResult = cardResRenderer.drawCard(ACardViewResourceRenderer.Face.Front, canvas, now, renderCount, alphaRate)
            if (! drawResult) {
                // 로딩중엔 썸넬
                cardResRenderer.drawCard(ACardViewResourceRenderer.Face.Thumb, canvas, now, renderCount, alphaRate)
            }
        }

        cardResRenderer.readyToDraw(ACardViewResourceRenderer.Face.Back)
    }

    fun renderingBack(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        cardResRenderer.drawCard(ACardViewResourceRenderer.Face.Back, canvas, now, renderCount, alphaRate)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        canvas.save()
        // The save/restore pair undoes any canvas state changed during the flip render before
        // later drawing.
        flipComputer.renderingFlip(canvas, now, renderCount, flipRate.value(), computedAlphaRate, myAbsX, myAbsY)
        canvas.restore()
        // The host is notified after every frame, not only when the rate changes.
        host.applyUIChanged("dsakfladskjfldksajl")
    }

}
