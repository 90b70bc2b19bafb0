/*
 * Defines the touch callback a component receives and three ready-made listeners that turn raw
 * actions into press feedback, clicks and cancels. Each listener records where the finger went
 * down and, when a move strays past the host's list scroll threshold, asks the host to pass the
 * gesture to the parent so a scrolling list can take it. The horizontal variant measures only x,
 * the vertical only y, and the click variant either axis.
 */
package com.linecorp.abc.z

import android.view.MotionEvent
import kotlin.math.abs

interface ZComponentTouchListener {

    /**
     * Returning true claims the event; the three listeners here return true for all actions.
     */
    fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean
    fun onTouchCanceled()

    abstract class HorizontalListItemTouchListener(val host: ZHost) :
        ZComponentTouchListener {
        abstract fun selectedUI()
        abstract fun unSelectedUI()
        abstract fun clicked()
        abstract fun canceled()


        private var touchDownX = 0f

        override fun onTouch(
            event: MotionEvent,
            action: Int,
            relativeEvx: Float,
            relativeEvy: Float
        ): Boolean {

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // The down position is kept for the drift check on later moves.
                    touchDownX = relativeEvx
                    selectedUI()
                }
                MotionEvent.ACTION_UP -> {
                    unSelectedUI()
                    // An up that reaches this listener is treated as a click.
                    clicked()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Only horizontal drift counts, e.g. threshold 20, down at x 100 and a move to
                    // x 125 give 25 and hand the gesture to the parent.
                    if (abs(touchDownX - relativeEvx) > host.getListScrollThreshold()) {
                        host.delegateTouchEventToParent()
                    }
                }
            }

            return true
        }

        override fun onTouchCanceled() {
            canceled()
        }
    }

    abstract class VerticalListItemTouchListener(val host: ZHost) :
        ZComponentTouchListener {
        abstract fun selectedUI()
        abstract fun unSelectedUI()
        abstract fun clicked()
        abstract fun canceled()


        private var touchDownY = 0f

        override fun onTouch(
            event: MotionEvent,
            action: Int,
            relativeEvx: Float,
            relativeEvy: Float
        ): Boolean {

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownY = relativeEvy
                    selectedUI()
                }
                MotionEvent.ACTION_UP -> {
                    unSelectedUI()
                    clicked()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Same test on y; sideways movement never hands over here.
                    if (abs(touchDownY - relativeEvy) > host.getListScrollThreshold()) {
                        host.delegateTouchEventToParent()
                    }
                }
            }

            return true
        }

        override fun onTouchCanceled() {
            canceled()
        }
    }

    abstract class JustClickTouchListener(val host: ZHost) :
        ZComponentTouchListener {

        abstract fun touchDown(bool: Boolean)
        abstract fun click()


        private var touchDownX = 0f
        private var touchDownY = 0f

        override fun onTouch(
            event: MotionEvent,
            action: Int,
            relativeEvx: Float,
            relativeEvy: Float
        ): Boolean {

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = relativeEvx
                    touchDownY = relativeEvy
                    touchDown(true)
                }
                MotionEvent.ACTION_UP -> {
                    touchDown(false)
                    click()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Either axis past the threshold hands the gesture over; both checks lead to
                    // the same call.
                    if (abs(touchDownX - relativeEvx) > host.getListScrollThreshold()) {
                        host.delegateTouchEventToParent()
                    } else if (abs(touchDownY - relativeEvy) > host.getListScrollThreshold()) {
                        host.delegateTouchEventToParent()
                    }
                }
            }

            return true
        }

        override fun onTouchCanceled() {
            // A cancel only clears the pressed state; no click follows.
            touchDown(false)
        }
    }
}
