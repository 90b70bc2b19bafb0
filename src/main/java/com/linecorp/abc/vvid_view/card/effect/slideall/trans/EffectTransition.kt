/*
 * Drives a swipe transition on a card: touch down picks a direction from the half of the card that
 * was touched, each move turns horizontal drag into a progress rate, and release either animates
 * the rate to 1 and asks TransitionRenderer to change its cursor, or animates it back to 0. The
 * rate lives in mRate and is read every frame by drawAtBitmap, which hands it to
 * TransitionRenderer along with the direction. The content face is drawn under that bitmap, and
 * particles are drawn over it, clipped to the rounded card. Touches do nothing until the renderer
 * reports it can draw the cursor, and a host blocker taken on release is completed only when the
 * settle motion or the cursor change ends.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.VelocityTracker

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataSlideTransition
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHostBlocker
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.ZUnit

class EffectTransition constructor(
    val vHost: ViewHost,
    atComp: CardEffect,
    cardRect: RectF,
    round: Float,
    type: VMBundleCardContentsDataSlideTransition.SlideTransition,
    imageUrls: ArrayList<String>):

    EffectRenderer(atComp, cardRect, round) {

    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun getCommonGuideSpec(): CommonGuideSpec {
        return CommonGuideSpec(vHost.resourcePool.ASSET_PREFIX + "vvid_view/card/slide/trans/card_guide_slide_left.png")
    }

    /**
     * onTouch checks this first, so no gesture is tracked until the renderer can draw the cursor.
     */
    override fun isReady(): Boolean {
        return trRenderer.canDrawTheCursor()
    }

    /**
     * The content face is drawn beneath the transition bitmap.
     */
    override fun drawMeUnderEffect(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The rate comes from drag moves while the finger is down and from the settle animation
        // after release.
        trRenderer.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY, mSwipeDirection, mRate.value())
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.drawMeOverBitmap(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        // The save and restore keep the rounded clip from reaching drawing done after the
        // particles, and the clip stops particles spilling past the card's rounded corners.
        canvas.save()
        canvas.clipPath(clipPath)

        particlePool.rendering(canvas, now, computedAlphaRate)

        canvas.restore()
    }


    private var trackerRecycled = false

    override fun recycleMe() {
        // recycle can run more than once, and the tracker may go back to its pool only once.
        if (!trackerRecycled) mVelocityTracker.recycle()
        trackerRecycled = true
    }

    enum class SwipeDirection {
        None,
        Left_Right,
        Right_Left
    }

    private var isDown: Boolean = false

    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    // Swipe progress as a fraction of the card width, counted only in the current swipe direction.
    private fun compute(dx: Float, dy: Float): Float {

        // Only dx counts. For example, with SWidth 400 and Right_Left, dx -100 gives 0.25, while
        // dx +50 in the wrong direction gives 0.
        return when (mSwipeDirection) {
            SwipeDirection.Left_Right -> {
                if(dx > 0) {
                    dx / SWidth
                } else {
                    0f
                }
            }
            SwipeDirection.Right_Left -> {
                if(dx < 0) {
                    (-dx) / SWidth
                } else {
                    0f
                }
            }
            SwipeDirection.None -> 0f
        }
    }
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        // Returning true while not ready consumes the event without tracking or moving anything.
        if(!isReady()) return true

        // Every event goes to the tracker, including the down, so the velocity at release covers
        // the whole gesture.
        mVelocityTracker.addMovement(event)

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // isDown gates the move handling, so moves that arrive without a prior down leave
                // the rate alone.
                isDown = true
                touchDownX = relativeEvx
                touchDownY = relativeEvy
                // A touch on the left half swipes to the right, and the other way round.
                mSwipeDirection = if(relativeEvx < width / 2f) {
                    SwipeDirection.Left_Right
                } else {
                     SwipeDirection.Right_Left
                }
            }
            MotionEvent.ACTION_MOVE -> {

                if(isDown) {
                    // Past 0.1 the guide is hidden. Drag progress is capped at 0.9, for example
                    // 380 of 400 pixels gives 0.95, which becomes 0.9, so only the release
                    // animation reaches 1.
                    val rate = compute(relativeEvx - touchDownX, relativeEvy - touchDownY).let {
                        if(it > 0.1f) atComp.hideGuide()
                        if(it > 0.9f) 0.9f else it
                    }
                    mRateSetter.set(rate)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                isDown = false
                // Cancel drops progress to 0 at once, with no animation and no blocker.
                mRateSetter.set(0f)
            }
            MotionEvent.ACTION_UP -> {
                // Units of 1 give pixels per millisecond, and only the sign of xVelocity is used
                // below.
                mVelocityTracker.computeCurrentVelocity(1)
                val xVelocity = mVelocityTracker.xVelocity

                val isFlung = (mSwipeDirection == SwipeDirection.Left_Right && xVelocity > 0 ) ||
                    (mSwipeDirection == SwipeDirection.Right_Left && xVelocity < 0 )

                // This rate is not capped, and it only decides the 0.2 threshold.
                val rate = compute(relativeEvx - touchDownX, relativeEvy - touchDownY)

                // Each branch completes the blocker exactly once, after its motion or cursor
                // change.
                host.block().let { blocker ->

                    if(isFlung && rate > 0.2f) {
                        // The duration scales with the distance left: rate 0.6 gives 500 × 0.4 =
                        // 200 ms. A zero duration skips the animation and changes the cursor at
                        // once.
                        val motionTime = (500 * (1f - mRate.value())).toLong()
                        if (motionTime > 0) {
                            host.addMotion(
                                ZMotionComp.ValueTo(host, motionTime, VEasing.EaseOutCubic, mRate.getter, mRate.makeSetter(), 1f,
                                    ZMotionWaitAndRun(host, 0) {
                                        changeCursor(blocker)
                                    }
                                )
                            )
                        } else {
                            changeCursor(blocker)
                        }
                    } else {
                        // Going back also scales with the distance: rate 0.3 gives 150 ms. At rate
                        // 0 the rate is set directly and the blocker is completed through
                        // waitAndRunWhileAlive.
                        val motionTime = (500 * mRate.value()).toLong()
                        if (motionTime > 0) {
                            host.addMotion(
                                ZMotionComp.ValueTo(host, motionTime, VEasing.EaseOutCubic, mRate.getter, mRate.makeSetter(), 0f,
                                    ZMotionWaitAndRun(host, 0) {
                                        blocker.complete()
                                    }
                                )
                            )
                        } else {
                            mRateSetter.set(0f)
                            atComp.waitAndRunWhileAlive {
                                blocker.complete()
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    fun changeCursor(blocker: ZHostBlocker) {
        // The renderer's completion callback resets progress to 0 and only then releases the
        // blocker.
        host.waitAndRun {
            trRenderer.changeCursor(mSwipeDirection) {
                mRateSetter.set(0f)
                blocker.complete()
            }
        }

    }
    /**
     * The renderer is sized to the card's width and height.
     */
    internal val trRenderer: TransitionRenderer =
        TransitionRenderer(this, width, height, type, imageUrls)

    /**
     * The cast throws ClassCastException if atComp is not a ZComponent.
     */
    val particlePool: EffectTransitionParticlePool = EffectTransitionParticlePool(atComp as ZComponent, width, height)

    /**
     * The clip path is built once, matching the card bounds and corner radius.
     */
    private val clipPath: Path = Path().apply {
        addRoundRect(RectF(0f, 0f, width, height), round, round, Path.Direction.CW)
    }

    /**
     * The tracker is obtained at construction and released once in recycleMe.
     */
    val mVelocityTracker: VelocityTracker = VelocityTracker.obtain()

    internal var mSwipeDirection: SwipeDirection = SwipeDirection.None
    /**
     * SWidth is the card width captured at construction and is the denominator in compute.
     */
    private val SWidth = width
    /**
     * mRate starts at 0. mRateSetter writes it directly, while each settle animation gets its own
     * setter from makeSetter.
     */
    private val mRate = ZUnit(0f, 0f, 1f)
    internal val mRateSetter = mRate.makeSetter()
}
