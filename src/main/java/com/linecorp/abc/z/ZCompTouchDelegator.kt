/*
 * Stands in for another component as a touch target: on each render it copies that component's
 * absolute position, shifted by dx and dy, and its size, and a touch down hands the gesture to the
 * source through the host. Once the source is destroyed it removes and recycles itself and draws
 * nothing more.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.view.MotionEvent

class ZCompTouchDelegator(
    private val srcComp: ZComponent,
    private var dx: Float = 0f,
    private var dy: Float = 0f
) :
    ZComponent(srcComp.host, srcComp.width(), srcComp.height()) {

    private var _isDisconnected = false

    init {
        addTouchListener(object : ZComponentTouchListener {
            override fun onTouch(
                event: MotionEvent,
                action: Int,
                relativeEvx: Float,
                relativeEvy: Float
            ): Boolean {
                if (action == MotionEvent.ACTION_DOWN) {
                    host.delegateTouchEventAtThisComponent(srcComp)
                }
                // Every action is claimed, including moves and ups after the hand-off request.
                return true
            }

            override fun onTouchCanceled() {
            }
        })
    }


    override fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // Set once the source is gone, so any later frame does nothing.
        if(_isDisconnected) return

        // delegate의 origin은 측정 시 left top
        if(srcComp.isDestroyed()){
            _isDisconnected = true
            host.removeFromParentAndRecycle(this)
            return
        }

        // Geometry is refreshed every frame so the target follows the source as it moves or
        // resizes.
        xSetter.set(srcComp.computeAbsX() + dx)
        ySetter.set(srcComp.computeAbsY() + dy)
        wSetter.set(srcComp.width())
        hSetter.set(srcComp.height())

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    private val xSetter = makeSetter(SingleValuePropertyType.X)
    private val ySetter = makeSetter(SingleValuePropertyType.Y)
    private val wSetter = makeSetter(SingleValuePropertyType.Width)
    private val hSetter = makeSetter(SingleValuePropertyType.Height)
}
