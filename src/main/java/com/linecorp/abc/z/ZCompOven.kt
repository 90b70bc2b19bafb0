/*
 * Shows a component built by the bake lambda and rebuilds it when the Changeable reports a newer
 * timestamp than the last build. The check runs at render time, so a change only takes effect on
 * the next frame. The old component fades out over 100 ms and is then handed to
 * ZMotionCompRecycle. The new one fades in with the configured duration and easing, unless
 * hasAddMotion is false. The oven's own size follows the current component whenever children
 * reposition.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionCompRecycle
import com.linecorp.abc.z.looper.ease.VEasing

open class ZCompOven(host: ZHost,
                     private val changeable: Changeable,
                     private val hasAddMotion: Boolean = true,
                     private val bake: () -> ZComponent
) : ZComponent(host) {

    interface Changeable {
        fun getLastChangedTime(): Long
    }

    class SimpleChangable : ZCompOven.Changeable {
        private var time = ZSyncTime.currentTimeMillis()

        override fun getLastChangedTime(): Long {
            return time
        }

        fun change() {
            // Taking the max with time + 1 keeps the stamp strictly increasing, so two changes in
            // the same millisecond still trigger a rebuild; for example, time 500 with the clock
            // at 500 gives 501.
            time = maxOf(ZSyncTime.currentTimeMillis(), time + 1);
        }

    }

    private var changeDuration = 100L;
    private var changeEasing : VEasing = VEasing.EaseInOutSine;

    fun setChangeMotionDuration(duration: Long): ZCompOven {
        this.changeDuration = duration;
        return this;
    }

    fun setChangeMotionEasing(easing : VEasing): ZCompOven {
        this.changeEasing = easing;
        return this;
    }

    /**
     * The renamed JVM getter avoids a clash with the explicit getCurrentBread function below.
     */
    @get:JvmName("currentBreadValue") lateinit var currentBread: ZComponent
        private set
    fun getCurrentBread() = currentBread

    private fun reBaking() {
        val oldBread = currentBread
        currentBread = bake()
        // The new component is added before the old one starts fading, so both are children during
        // the crossfade.
        addChild(currentBread);
        val remover = ZMotionCompRecycle(host, oldBread)
        host.addMotion(ZMotionComp.MoveAlphaRateTo(host, 100L, VEasing.EaseOutCirc, oldBread, 0.0f, remover));

        if (hasAddMotion) {
            currentBread.makeSetter(SingleValuePropertyType.Alpha).set(0.0f);
            host.addMotion(ZMotionComp.MoveAlphaRateTo(host, changeDuration, changeEasing, currentBread, 1.0f));
        } else {
            currentBread.makeSetter(SingleValuePropertyType.Alpha).set(1.0f);
        }
    }

    override fun childRePositioned() {
        makeSetter(SingleValuePropertyType.Width).set(currentBread.width());
        makeSetter(SingleValuePropertyType.Height).set(currentBread.height());
    }

    private var lastBakingTime: Long

    /**
     * Builds the first component at construction and records the current stamp, so a rebuild needs
     * a strictly later change.
     */
    init {
        currentBread = bake()
        addChild(currentBread)
        lastBakingTime = changeable.getLastChangedTime()
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        val currentChangedTime = changeable.getLastChangedTime()
        // The comparison is strict, so an equal stamp never rebuilds; a rebuild happens before the
        // parent draws, so the new component renders in that same frame.
        if (lastBakingTime < currentChangedTime) {
            reBaking()
            lastBakingTime = currentChangedTime;
        }

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY);
    }


}
