/*
 * Fades a wrapped component in while sliding it from a horizontal offset of dx to 0. init hides
 * it, renderingStartedAction queues the motions, and renderingCore draws at the offset those
 * motions update.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.ZUnit

class ZCompShowWrapperTXSlideToLeft(host: ZHost, wrappedComp: ZComponent, dx: Float = 0f):
        ZCompShowWrapper(host, wrappedComp) {

    private val mTX = ZUnit(dx)
    private var tx = mTX.value()

    init {
        // Starting fully transparent keeps the content hidden until the alpha motion raises it to
        // 1.
        makeSetter(SingleValuePropertyType.Alpha).set(0f)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computed_alpha_rate: Float,
                               myAbsX: Float, myAbsY: Float) {

        tx = mTX.value()

        // Save and restore keep this shift from leaking into whatever is drawn after this
        // component.
        canvas.save()
        canvas.translate(tx,0f)
        super.renderingCore(canvas, now, renderCount, computed_alpha_rate, myAbsX, myAbsY)
        canvas.restore()
    }

    override fun renderingStartedAction() {
        val aniTime = host.prop.listSlideDuration

        host.addMotion(
                ZMotionGroup.VMotionGroupBuilder()
                        .add(ZMotionComp.MoveAlphaRateTo(host, aniTime, VEasing.EaseOutCirc, this, 1f))
                        .add(ZMotionComp.ValueTo(host, aniTime, host.prop.listSlidePositionEasing,
                                mTX.getter, mTX.makeSetter(), 0f))
                        .build(host)
        )
    }
}
