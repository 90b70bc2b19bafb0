/*
 * Shows one child at a time and switches either through change or through a horizontal drag.
 * change builds the next child with makeChild, slides the old and new children across, then
 * recycles the old one. A drag shifts all content by mTX, and on release swipeComplete either
 * springs back or slides off and passes the neighbouring index to changeAfterAction.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.view.MotionEvent
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.abs

abstract class ZCompSwitcherHorizontal(host: ZHost, val width: Float): ZComponent(host, width, 0f) {

    abstract fun changeAfterAction(index: Int)
    abstract val maxChildIndex: Int
    abstract fun makeChild(index: Int): ZComponent

    val currentIndex: Int
        get() = mCurrentIndex

    fun setVisibleCurrent(bool: Boolean) {
        mCurrent.setVisible(bool)
    }

    private var mCurrent: ZComponent
    private var mCurrentIndex: Int
    private var mTX: ZUnit
    private val mTXSetter: ZUnit.Setter

    fun change(index: Int) {

        if (index == mCurrentIndex) return

        val currentComp = mCurrent

        val nextComp = makeChild(index)
        addChild(nextComp)

        val currentTo: Float
        val nextFrom: Float
        val nextTo = 0f

        // A lower index slides the old child right and brings the new one in from the left;
        // otherwise the directions are mirrored.
        if (index < mCurrentIndex) {
            currentTo = width
            nextFrom = -nextComp.width()
        } else {
            currentTo = -currentComp.width()
            nextFrom = width
        }

        // The zero-delay ZMotionWaitAndRun given to this move recycles the old child once it has
        // slid away.
        host.addMotion(ZMotionComp.MoveXTo(host, 300, VEasing.EaseOutCubic, currentComp, currentTo,
                ZMotionWaitAndRun(host, 0) {
                    host.removeFromParentAndRecycle(currentComp)
                }))
        nextComp.makeSetter(SingleValuePropertyType.X).set(nextFrom)
        mCurrent = nextComp

        host.addMotion(ZMotionComp.MoveXTo(host, 300, VEasing.EaseOutCubic, nextComp, nextTo))

        // Height follows the new child at once, not after the slide.
        makeSetter(SingleValuePropertyType.Height).set(nextComp.height())

        mCurrentIndex = index
    }

    fun swipe(tx: Float) {
        mTXSetter.set(tx)
    }

    fun swipeComplete() {

        val txAbs = abs(mTX.value())

        var tx  = 0f
        var goIndex = currentIndex

        // A drag counts only beyond a tenth of the width: with width 1000, an offset of -150 goes
        // forward while -80 springs back.
        if (txAbs > width/10) {
            if (mTX.value() < 0.0f) {
                tx = -width
                goIndex++
                if (goIndex >= maxChildIndex) {
                    tx = 0f
                }
            } else {
                tx = width
                goIndex--
                if (goIndex < 0) {
                    tx = 0f
                }
            }
        }

        // Springing back takes 300. Committing takes 200, then resets the offset, hides the
        // current child so it does not reappear unshifted, and calls changeAfterAction.
        if (tx == 0f) {
            host.addMotion(ZMotionComp.ValueTo(host, 300, VEasing.EaseOutCirc, mTX.getter, mTXSetter, tx))
        } else {
            host.addMotion(ZMotionComp.ValueTo(host, 200, VEasing.EaseOutCirc, mTX.getter, mTXSetter, tx,
                    ZMotionWaitAndRun(host, 0) {
                        mTXSetter.set(0f)
                        setVisibleCurrent(false)
                        changeAfterAction(goIndex)
                    }))
        }
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, comped_alpha_rate: Float, absX: Float, absY: Float) {

        // The drag offset shifts every child; save and restore keep it local to this component.
        canvas.save()
        canvas.translate(mTX.value(), 0f)
        super.renderingCore(canvas, now, renderCount, comped_alpha_rate, absX, absY)
        canvas.restore()
    }

    init {
        // Starts with a placeholder rectangle at index -1, so a first change(0) takes the forward
        // branch: the placeholder leaves left and the child enters from the right.
        mCurrent = ZCompEntity(host, ZEntityShapeRect(host, width, 1f, 0))
        addChild(mCurrent)
        mCurrentIndex = -1
        mTX = ZUnit(0f)
        mTXSetter = mTX.makeSetter()
        addTouchListener(
                object : ZComponentTouchListener {

                    // Set once the gesture is judged horizontal, after which the direction checks
                    // stop.
                    private var swipeHorizontalFix = false
                    private var touchDownX = 0f
                    private var touchDownY = 0f

                    override fun onTouch(ev: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
                        when (action) {
                            MotionEvent.ACTION_DOWN -> {
                                touchDownX = relativeEvx
                                touchDownY = relativeEvy
                                swipeHorizontalFix = false
                            }
                            MotionEvent.ACTION_MOVE -> {

                                val diffX = relativeEvx - touchDownX

                                swipe(diffX)
                                // At the first index a rightward drag is undone and the gesture is
                                // passed to the parent.
                                if (currentIndex == 0 && diffX > 0) {
                                    mTXSetter.set(0f)
                                    host.delegateTouchEventToParent()
                                }

                                if (!swipeHorizontalFix) {

                                    val absDiffY = abs(relativeEvy - touchDownY)
                                    val absDiffX = abs(relativeEvx - touchDownX)

                                    // Horizontal wins only at more than twice the vertical
                                    // movement (30 against 10 qualifies) and locks past
                                    // listScrollThreshold. A vertical move past that threshold
                                    // resets the offset and hands the gesture to the parent.
                                    if (absDiffX > absDiffY*2) {
                                        if (absDiffX > host.listScrollThreshold) {
                                            swipeHorizontalFix = true
                                        }
                                    } else {
                                        if (absDiffY > host.listScrollThreshold) {
                                            mTXSetter.set(0f)
                                            host.delegateTouchEventToParent()
                                        }
                                    }
                                }
                            }
                            MotionEvent.ACTION_UP -> {
                                swipeComplete()
                            }
                        }
                        return true
                    }

                    override fun onTouchCanceled() {
                    }
                }
        )
    }
}
