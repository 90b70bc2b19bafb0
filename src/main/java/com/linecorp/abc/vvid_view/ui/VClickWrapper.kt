/*
 * Wraps one child component as a clickable unit whose size follows the child. A touch listener
 * handles each gesture: a down dims the wrapper and a move past the host's scroll threshold hands
 * the gesture to the parent. An up restores full alpha and runs clickAction, but only when more
 * than clickInterval has passed since the last accepted click. The press state lives in
 * touchAlpha, which renderingCore multiplies into the inherited alpha each frame, asking the host
 * for more frames while it is still changing. When the child is repositioned, the wrapper copies
 * the child's size and then calls sizeChangedListener.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import android.view.MotionEvent
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.spec.GoValue
import kotlin.math.abs

class VClickWrapper : ZComponent {
    private val comp : ZComponent
    private var clickInterval : Long = 0
    private val clickAction : (vcw : VClickWrapper) -> Unit
    private val sizeChangedListener : ((vcw : VClickWrapper) -> Unit)?

    private var lastClickTime : Long = 0

    companion object {
        /**
         * Alpha multiplier used while pressed, so a pressed wrapper draws at 70% of the alpha it
         * inherits.
         */
        val TouchDownAlphaRate = 0.7f
    }

    /**
     * Each secondary constructor delegates to the last one, filling in an interval of 0 and/or a
     * null size listener.
     */
    constructor(
        host : ZHost,
        comp : ZComponent,
        clickAction : (vcw : VClickWrapper) -> Unit
    ) : this(host, comp, 0, clickAction, null)

    constructor(
        host : ZHost,
        comp : ZComponent,
        clickAction : (vcw : VClickWrapper) -> Unit,
        sizeChangedListener : ((vcw : VClickWrapper) -> Unit)?
    ) : this(host, comp, 0, clickAction, sizeChangedListener)

    constructor(
        host : ZHost,
        comp : ZComponent,
        clickInterval : Long = 0,
        clickAction : (vcw : VClickWrapper) -> Unit
    ) : this(host, comp, clickInterval, clickAction, null)

    constructor(
        host : ZHost,
        comp : ZComponent,
        clickInterval : Long = 0,
        clickAction : (vcw : VClickWrapper) -> Unit,
        sizeChangedListener : ((vcw : VClickWrapper) -> Unit)?
    ) : super(host) {
        this.comp = comp
        this.clickInterval = clickInterval
        this.clickAction = clickAction
        this.sizeChangedListener = sizeChangedListener

        // The child is attached before the listener, so it is rendered inside the wrapper from the
        // start.
        this.addChild(this.comp)

        this.addTouchListener(object : ZComponentTouchListener {
            private var touchDownX : Float = 0F
            private var touchDownY : Float = 0F

            override fun onTouch(
                event: MotionEvent,
                action: Int,
                relativeEvx: Float,
                relativeEvy: Float
            ) : Boolean {
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX = relativeEvx
                        touchDownY = relativeEvy
                        touchDown(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Each axis is checked on its own, so moving past the threshold
                        // horizontally or vertically is enough to treat the gesture as a list
                        // scroll.
                        if (abs(touchDownX - relativeEvx) > host.getListScrollThreshold()) {
                            /**
                             * list 를 스크롤 하는 경우엔 parent 에게 이벤트 넘겨 줍니다.
                             */
                            host.delegateTouchEventToParent()
                        }else if (abs(touchDownY - relativeEvy) > host.getListScrollThreshold()) {
                            /**
                             * list 를 스크롤 하는 경우엔 parent 에게 이벤트 넘겨 줍니다.
                             */
                            host.delegateTouchEventToParent()
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        touchDown(false)

                        val currentTime = ZSyncTime.currentTimeMillis()
                        // Worked example: with clickInterval 500 and lastClickTime 1000, an up at
                        // 1400 gives 400 and is ignored, while an up at 1600 fires and moves
                        // lastClickTime to 1600. With an interval of 0, a second up in the same
                        // millisecond still fails the strict comparison. lastClickTime starts at
                        // 0, so the first up passes whenever the clock reading exceeds
                        // clickInterval.
                        if (currentTime - lastClickTime > this@VClickWrapper.clickInterval) {
                            lastClickTime = currentTime
                            clickAction(this@VClickWrapper)
                        }
                    }
                }

                // Every action reports the event as handled, including actions that are not
                // matched above.
                return true
            }

            // A cancelled touch restores alpha but never runs clickAction.
            override fun onTouchCanceled() {
                touchDown(false)
            }
        })
    }

    override fun childRePositioned() {
        // The wrapper takes on the child's width and height, so its layout and touch area match
        // the child. The listener is invoked last, so it sees the updated size.
        makeSetter(ZComponent.SingleValuePropertyType.Width).set(this.comp.width())
        makeSetter(ZComponent.SingleValuePropertyType.Height).set(this.comp.height())
        getHost().computeSizeByDesign(5F)

        sizeChangedListener?.invoke(this)
    }

    /**
     * Starts at full alpha 1.0; touchDown only changes its target value.
     */
    private val touchAlpha = GoValue(1.0F, 10.0F)
    private fun touchDown(bool: Boolean) {
        if(bool) {
            touchAlpha.go(TouchDownAlphaRate)
        }else{
            touchAlpha.go(1.0F)
        }
    }

    override fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        touchAlpha.touch()
        // The pressed alpha scales whatever alpha the parent passes down. For example, an
        // inherited 0.8 times a settled 0.7 gives 0.56.
        super.renderingCore(canvas, now, renderCount, computedAlphaRate * touchAlpha.value(), myAbsX, myAbsY)

        if(touchAlpha.isChanging()) {
            // A redraw is requested only while the alpha is still moving toward its target, so
            // frames stop once it settles.
            getHost().applyUIChanged("askfjalmnamfneje")
        }
    }

    /**
     * Affects only later ups; lastClickTime is kept.
     */
    fun setClickInterval(interval: Long) {
        clickInterval = interval
    }
}
