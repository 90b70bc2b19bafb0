/*
 * Fades a wrapped component in while sliding it from a vertical offset of dy to 0, optionally
 * after a delay and with a time trigger attached. renderingCore draws at the current offset, which
 * the queued motions update.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.ZUnit

class ZCompShowWrapperTYSlideToUp(
        host: ZHost,
        wrappedComp: ZComponent,
        dy: Float = 0f,
        val delay: Long = 0,
        val duration: Long = host.prop.listSlideDuration,
        private val easing: VEasing = VEasing.EaseOutCirc,
        private val timeTrigger : ZMotion.TimeTrigger? = null
): ZCompShowWrapper(host, wrappedComp) {

    private val mTY = ZUnit(dy)
    private var ty = mTY.value()

    init {
        makeSetter(SingleValuePropertyType.Alpha).set(0f)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computed_alpha_rate: Float,
                               myAbsX: Float, myAbsY: Float) {

        // Read every frame so the translation follows what ValueTo writes through the setter.
        ty = mTY.value()

        canvas.save()
        canvas.translate(0f,ty)

        super.renderingCore(canvas, now, renderCount, computed_alpha_rate, myAbsX, myAbsY)
        canvas.restore()
    }

    override fun renderingStartedAction() {

        // Both motions share duration, but easing applies only to the fade; the slide uses the
        // host's list easing.
        val motionGroup = ZMotionGroup.VMotionGroupBuilder()
                .add(ZMotionComp.MoveAlphaRateTo(host, duration, easing, this, 1f))
                .add(ZMotionComp.ValueTo(host, duration, host.prop.listSlidePositionEasing,
                        mTY.getter, mTY.makeSetter(), 0f))
                .build(host)

        if (timeTrigger != null) {
            motionGroup.addTrigger(timeTrigger)
        }

        // With delay 0 the group is queued directly; otherwise, for example with delay 150, a
        // ZMotionWaitAndRun waits 150 before running it.
        if (delay == 0L) {
            host.addMotion(motionGroup)
        } else {
            host.addMotion(ZMotionWaitAndRun(host, delay, motionGroup))
        }
    }
}
