/*
 * Scrolls content vertically by dragging and flinging, with the target offset mGoTY shared by the
 * touch listener, slide() and a looper registered with the host. A drag sets the offset directly.
 * On release, the velocity tracker turns the fling into a new target, slide() clamps it to the
 * range set by checkBounce(), and the looper eases the shown offset toward it each tick. The range
 * must be recomputed through checkBounce() whenever content or the bottom margin changes.
 */
package com.linecorp.abc.z

import android.view.MotionEvent
import android.view.VelocityTracker
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.spec.ZUnit

@Suppress("HasPlatformType", "MemberVisibilityCanBePrivate", "CanBeParameter", "unused", "UNUSED_PARAMETER")
open class ZCompScrollPaneVertical(host: ZHost, width: Float, height: Float, bottomMargin: Float = 0F) : ZCompScrollPane(host, width, height) {
    /**
     * Highest offset a drag may reach; it starts at the pane height, so content can be pulled down
     * by up to one pane before slide() returns it to 0 on release.
     */
    var mBlockTYTopLimit = 0F
    private var bottomMargin = 0F
    var mInnerHeight: Float = 0F
    var mGoTYLimit = 0F
    private var horizontalSlideDelegateEnable = false
    private var slideCancelWhenOppositeSlideDetected = false
    private var mGoTY = mTY.value()
    val mVelocityTracker:VelocityTracker = VelocityTracker.obtain()

    override fun recycleMe() {
        super.recycleMe()
        // recycle can run more than once, and the tracker may go back to its pool only once.
        if (!isRecycled) mVelocityTracker.recycle()
    }
    /**
     * Fling multiplier: velocity in pixels per millisecond times a tenth of the pane height gives
     * the extra travel, so 2 px/ms on a 1000 tall pane adds 200.
     */
    val scrollUnit:Float = height * 0.1F;


    private val touchListener = object: ZComponentTouchListener {
        private val tySetter = this@ZCompScrollPaneVertical.makeTYSetter()
        // Evaluated while slideCancelWhenOppositeSlideDetected is still false, so it starts true;
        // it is set again on each down.
        private var slideVerticalFixed = !this@ZCompScrollPaneVertical.slideCancelWhenOppositeSlideDetected
        var mIsDown = false
        private var mDownEVX = 0F
        private var mDownEVY = 0F
        private var mDownCompTY = 0F


        override fun onTouch(event: MotionEvent, action: Int, d_evx: Float, d_evy: Float) : Boolean {
            this@ZCompScrollPaneVertical.mVelocityTracker.addMovement(event);
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownCompTY = mTY.value()
                    mGoTY = mDownCompTY
                    mDownEVY = d_evy
                    mDownEVX = d_evx
                    mIsDown = true
                    slideVerticalFixed = !this@ZCompScrollPaneVertical.slideCancelWhenOppositeSlideDetected
                    touchStart()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mIsDown) {
                        val dy = d_evy - mDownEVY
                        val dx = d_evx - mDownEVX
                        // The offset follows the finger from where it was at the down event,
                        // capped by mBlockTYTopLimit; mGoTY gets the same value, so the looper has
                        // nothing left to ease.
                        mGoTY = mDownCompTY + dy
                        if (mGoTY > mBlockTYTopLimit) {
                            mGoTY = mBlockTYTopLimit
                        }
                        tySetter.set(mGoTY)

                        // Direction is only checked when slideCancelWhenOppositeSlideDetected is
                        // set; a mostly vertical drag past the host threshold locks vertical,
                        // while a mostly horizontal one hands the touch to the parent if
                        // delegation is enabled.
                        if (!slideVerticalFixed) {
                            val dyAbs = Math.abs(dy);
                            val dxAbs = Math.abs(dx);

                            if (dyAbs > dxAbs) {
                                if (dyAbs > host.getListScrollThreshold()) {
                                    slideVerticalFixed = true
                                }
                            }
                            else if (this@ZCompScrollPaneVertical.horizontalSlideDelegateEnable) {
                                if (dxAbs > host.getListScrollThreshold()) {
                                    host.delegateTouchEventToParent();
                                }
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    mIsDown = false
                    this@ZCompScrollPaneVertical.mVelocityTracker.computeCurrentVelocity(1);
                    val fling = this@ZCompScrollPaneVertical.mVelocityTracker.getYVelocity()
                    this@ZCompScrollPaneVertical.slide(mTY.value() + (fling * scrollUnit), false)
                    touchEnd()
                }
            }
            return true
        }

        override fun onTouchCanceled() {
            // Re-clamps the current offset so a cancelled drag that went above 0 or below the
            // limit is pulled back into range.
            this@ZCompScrollPaneVertical.slide(mTY.value() + 0F, false)
        }
    }

    init {
        addTouchListener(touchListener)
        this.bottomMargin = bottomMargin
        mBlockTYTopLimit = height
    }

    private val mTYSetter = mTY.makeSetter()
    private var mScrollSensitivity = 10F


    val tySetter = makeTYSetter()

    private val slideLooper = object : ZRunnerAtComponent(this) {

        override fun initLoop(now: Long) {
        }

        // Each tick moves the shown offset by 1/mScrollSensitivity of the remaining distance plus
        // 0.01, clamped so it never overshoots; the 0.01 lets it land exactly instead of only
        // approaching. From 0 toward -100 with sensitivity 10, the first step gives -10.01.
        override fun process(now: Long) {
            if (this@ZCompScrollPaneVertical.mGoTY != mTY.value()) {
                var nextTY = this@ZCompScrollPaneVertical.mTY.value()
                if (this@ZCompScrollPaneVertical.mGoTY > nextTY) {
                    nextTY += (this@ZCompScrollPaneVertical.mGoTY - nextTY) / this@ZCompScrollPaneVertical.mScrollSensitivity + 0.01f
                    if (nextTY > this@ZCompScrollPaneVertical.mGoTY) {
                        nextTY = this@ZCompScrollPaneVertical.mGoTY
                    }
                } else if (this@ZCompScrollPaneVertical.mGoTY < nextTY) {
                    nextTY += (this@ZCompScrollPaneVertical.mGoTY - nextTY) / this@ZCompScrollPaneVertical.mScrollSensitivity - 0.01f
                    if (nextTY < this@ZCompScrollPaneVertical.mGoTY) {
                        nextTY = this@ZCompScrollPaneVertical.mGoTY
                    }
                }
                this@ZCompScrollPaneVertical.tySetter.set(nextTY)
            }
        }

        override fun afterFinished(now: Long) {
        }
    }

    init {
        // Registered after slideLooper exists, since property initializers and init blocks run in
        // declaration order.
        host.addRunner(slideLooper)
    }

    fun setBottomMargin(bm: Float) {
        bottomMargin = bm
        checkBounce()
    }

    fun setBlockTYTopLimit(top: Float) {
        mBlockTYTopLimit = top
    }

    override fun layerHeightChangedMe() {
        checkBounce()
        slide(mGoTY, false)
    }

    fun checkBounce() {
        mInnerHeight = computeMaxChildBottom()
        // With inner height 3000, pane height 1000 and bottom margin 50, the limit is -2050.
        mGoTYLimit = -(mInnerHeight - height() + bottomMargin)
    }

    override fun childRePositioned() {
        checkBounce()
    }

    fun getGoTY(): Float {
        return mGoTY
    }

    fun setSlideCancelWhenOppositeSlideDetected(bool: Boolean) {
        slideCancelWhenOppositeSlideDetected = bool
    }

    fun setHorizontalSlideDelegateEnable(bool: Boolean) {
        horizontalSlideDelegateEnable = bool
    }

    /**
     * Only clears the down flag, so later move events are ignored until the next down.
     */
    fun cancelTouchScroll() {
        touchListener.mIsDown = false
    }

    fun isTouchDowned(): Boolean {
        return touchListener.mIsDown
    }


    /**
     * Hook for subclasses to adjust a requested target before slide() clamps it; the default
     * returns it unchanged.
     */
    open fun computeGoTY(goTY: Float): Float {
        return goTY
    }

    fun slide(goTY: Float, isDirect: Boolean = false) {
        mGoTY = computeGoTY(goTY)
        // Content shorter than the pane cannot scroll, so the target is pinned to 0.
        if (mInnerHeight < height()) {
            mGoTY = 0F
        } else {
            if (mGoTY > 0) {
                mGoTY = 0F
            } else if (mGoTY < mGoTYLimit) {
                mGoTY = mGoTYLimit
            }
        }
        if (isDirect) {
            mTYSetter.set(mGoTY)
        }
    }

    open fun touchStart() {}
    open fun touchEnd() {}

    fun getScrollTY():Float {
        return mTY.value();
    }

    /**
     * Sets the target and the shown offset at once without the clamps in slide(), and also
     * overwrites mGoTYLimit with the same value.
     */
    fun slideForce(goTY: Float) {
        this.mGoTY = goTY
        mGoTYLimit = goTY

        mTY.makeSetter().set(mGoTY)
    }

    fun resetSlidePosition() {
        mGoTY = 0F
        mTY.makeSetter().set(mGoTY)
        checkBounce()
    }

    fun setScrollSensitivity(s: Float) {
        mScrollSensitivity = s
    }
}
