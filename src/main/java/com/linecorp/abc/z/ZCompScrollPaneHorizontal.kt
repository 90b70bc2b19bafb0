/*
 * Drag-to-scroll horizontally, with a fling and an eased settle. While a finger is down, the touch
 * listener writes tx directly and feeds a velocity tracker. On release, slide() picks a target
 * mGoTX from the fling and clamps it between mGoTXLimit and 0. The slideLooper runner, registered
 * at construction, then moves tx toward that target on each step. checkBounce recomputes the
 * content width and limit whenever children reposition, which the clamping depends on.
 */
package com.linecorp.abc.z

import android.view.MotionEvent
import android.view.VelocityTracker
import com.linecorp.abc.z.looper.ZRunnerAtComponent

open class ZCompScrollPaneHorizontal : ZCompScrollPane {
    constructor(host: ZHost, width: Float, height: Float, rightMargin: Float = 0f) : super(host, width, height) {
        this.rightMargin = rightMargin;
        // Ten percent of the width, used to scale the fling velocity into a distance.
        scrollUnit = width * 0.1f
        addTouchListener(touchListener)
    }

    private val rightMargin : Float

    private var slideCancelWhenOppositeSlideDetected = false

    fun setSlideCancelWhenOppositeSlideDetected(on: Boolean) {
        slideCancelWhenOppositeSlideDetected = on;
    }

    private var verticalSlideDelegateEnable = false

    fun setVerticalSlideDelegateEnable(on: Boolean) {
        verticalSlideDelegateEnable = on;
    }

    var mInnerWidth = 0f

    var mGoTXLimit = 0f

    fun checkBounce() {
        mInnerWidth = computeMaxChildRight()
        // Example: content 1000 wide, pane 300, rightMargin 20 gives a limit of -720, the most
        // negative offset allowed.
        mGoTXLimit = -(mInnerWidth - width()) - rightMargin;
    }

    private var mGoTX = mTX.value()

    override fun childRePositioned() {
        checkBounce()
    }

    fun getGoTX(): Float {
        return mGoTX
    }

    /**
     * Hook for subclasses to adjust a fling target, for example to snap; it runs before the bounds
     * are applied.
     */
    open fun computeGoTX(pGoTX: Float): Float {
        return pGoTX
    }

    private val touchListener = object : ZComponentTouchListener {

        var mIsDown = false

        private val txSetter = makeTXSetter()

        // Set from the flag at construction and reset on every ACTION_DOWN, so a later setter call
        // takes effect from the next touch.
        private var slideVerticalFixed = !slideCancelWhenOppositeSlideDetected

        private var mDownCompTX: Float = 0f
        private var mDownEVY: Float = 0f
        private var mDownEVX: Float = 0f

        override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
            mVelocityTracker.addMovement(event)
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownCompTX = mTX.value()
                    mGoTX = mDownCompTX
                    mDownEVY = relativeEvy
                    mDownEVX = relativeEvx
                    mIsDown = true
                    slideVerticalFixed = !slideCancelWhenOppositeSlideDetected
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mIsDown) {
                        val ty = relativeEvy - mDownEVY;
                        val tx = relativeEvx - mDownEVX;
                        // Dragging is not clamped, so content can be pulled past either end; the
                        // release clamps the target and the looper eases back.
                        mGoTX = mDownCompTX + tx
                        txSetter.set(mGoTX)
                        // Only active when opposite-slide detection is on; the first axis to pass
                        // listScrollThreshold decides. Horizontal locks the drag, while vertical
                        // hands the touch to the parent when delegation is enabled. Because the
                        // vertical branch never sets the lock, it is evaluated again on later
                        // moves.
                        if (!slideVerticalFixed) {

                            val absTy = Math.abs(ty);
                            val absTx = Math.abs(tx);
                            if (absTx > absTy) {

                                if (absTx > host.listScrollThreshold) {
                                    slideVerticalFixed = true
                                }
                            } else {
                                if (verticalSlideDelegateEnable && absTy > host.listScrollThreshold) {
                                    host.delegateTouchEventToParent()
                                }
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mIsDown = false;
                    // Units of 1 give pixels per millisecond; for example, 2 px/ms on a 300-wide
                    // pane (scrollUnit 30) adds 60 to the target.
                    mVelocityTracker.computeCurrentVelocity(1)
                    val velX = mVelocityTracker.getXVelocity() * scrollUnit
                    slide(mTX.value() + velX);
                }
                // Handled the same way as a release: a fling from the current velocity.
                MotionEvent.ACTION_OUTSIDE -> {
                    mIsDown = false;
                    mVelocityTracker.computeCurrentVelocity(1)
                    val velX = mVelocityTracker.getXVelocity() * scrollUnit
                    slide(mTX.value() + velX);
                }
                else -> {
                }
            }
            return true
        }

        override fun onTouchCanceled() {
            // A cancel applies no fling, so the current offset is only clamped into bounds.
            slide(mTX.value() + 0f)
        }

    }

    fun isTouchDowned(): Boolean {
        return touchListener.mIsDown;
    }

    /**
     * One tracker per instance, handed back in recycleMe.
     */
    val mVelocityTracker = VelocityTracker.obtain()

    override fun recycleMe() {
        super.recycleMe()
        // recycle can run more than once, and the tracker may go back to its pool only once.
        if (!isRecycled) mVelocityTracker.recycle()
    }

    val scrollUnit: Float

    fun slide(pGoTX: Float) {
        // Order of checks: content narrower than the pane always pins to 0; otherwise a positive
        // target (past the left edge) becomes 0, and anything below the limit becomes the limit.
        mGoTX = computeGoTX(pGoTX)
        if (mInnerWidth < width()) {
            mGoTX = 0f
        } else if (mGoTX > 0) {
            mGoTX = 0f
        } else if (mGoTX < mGoTXLimit) {
            mGoTX = mGoTXLimit
        }
    }

    fun resetSlidePosition() {
        mGoTX = 0f
        // Jumps immediately through a plain mTX setter, not makeTXSetter, so changedEvent is not
        // attached; checkBounce then rebuilds the limit.
        mTX.makeSetter().set(mGoTX)
        checkBounce()
    }

    fun slideForce(pGoTX: Float) {
        mGoTX = pGoTX
        // The limit is set to the forced offset, so until the next checkBounce a later slide
        // cannot go further left than this position.
        mGoTXLimit = mGoTX
        mTX.makeSetter().set(mGoTX)
    }

    val slideLooper = object : ZRunnerAtComponent(this) {

        val txSetter = makeTXSetter()

        override fun initLoop(now: Long) {
        }

        // Moves the current offset a fifth of the remaining distance toward mGoTX per step, snapping at the end.
        override fun process(now: Long) {

            if (mGoTX != mTX.value()) {
                var tx = mTX.value()
                if (mGoTX > tx) {
                    // The extra 0.01 keeps every step moving even when a fifth of the gap is tiny,
                    // so tx reaches mGoTX in finite steps; for example, tx 0 and target 100 give
                    // 20.01.
                    tx += (mGoTX - tx) / 5.0f + 0.01f;
                    if (tx > mGoTX) {
                        tx = mGoTX
                    }
                } else if (mGoTX < tx) {
                    tx += (mGoTX - tx) / 5.0f - 0.01f;
                    if (tx < mGoTX) {
                        tx = mGoTX
                    }
                }

                txSetter.set(tx)
            }
        }

        override fun afterFinished(now: Long) {

        }
    }

    init {
        // The runner is registered once at construction and keeps easing whenever mGoTX and tx
        // differ.
        host.addRunner(slideLooper);
    }

}
