/*
 * A scene that animates from one scene to another: construction registers a runner with the host,
 * which on each tick computes an eased progress rate from elapsed time and duration and asks for a
 * redraw. The subclass draws both scenes at that rate in renderingChange, which is called from
 * renderingOver. Once the duration has passed, the runner installs toScene on the parent layer,
 * calls changeAfter, recycles the changer and, if requested, the from-scene. After stop() the
 * runner finishes at its next check without installing toScene.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.looper.ease.VEasing

abstract class ZCompLayerSceneChanger(
        parentLayer: ZCompLayer,
        val fromScene: ZCompScene,
        val toScene: ZCompScene, val duration:Long, val easing: VEasing
) : ZCompScene(parentLayer, fromScene.width(), fromScene.height()) {

    /**
     * Eased progress handed to renderingChange; it stays 0 until the first process call, and its
     * range depends on the easing.
     */
    private var changeRate: Float = 0f

    private var isStopped = false

    /**
     * Set by ZCompLayer.changeScene: the from-scene is drawn until the transition ends, and only
     * then recycled.
     */
    var recycleFromScene = false

    fun stop() {
        isStopped = true
    }

    val runner = object : ZRunner {
        // Times use the same units as now: starting at 1000 with duration 300 gives endTime 1300,
        // so isFinished turns true from 1301.
        var startTime: Double = 0.0
        var endTime: Double = 0.0

        override fun initLoop(now: Long) {
            startTime = now.toDouble()
            endTime = startTime + duration
        }

        override fun isFinished(now: Long): Boolean = isStopped || now > endTime

        override fun process(now: Long) {
            if (!isStopped) {
                // Elapsed time and total duration go to the easing, e.g. now 1150 with start 1000
                // and duration 300 computes easing(150, 300).
                changeRate = easing.compute.invoke(now - startTime, duration.toDouble()).toFloat()
                parentLayer.host.applyUIChanged("VCompLayerSceneChanger_Changing")
            }
        }

        // The target scene is installed only on a natural finish, not after stop(). The changer, and
        // the from-scene when asked, are recycled in both cases.
        override fun afterFinished(now: Long) {

            if (!isStopped) {
                // Only a natural finish reaches this, so the layer leaves the changer and shows
                // toScene.
                parentLayer.changeSceneDirect(toScene, true)
                changeAfter()
            }
            this@ZCompLayerSceneChanger.recycle()
            if (recycleFromScene) fromScene.recycle()
        }

    }


    init {
        // Registering in init starts the animation as soon as the changer is built, before
        // changeScene installs it as the current scene.
        parentLayer.host.addRunner(runner)
    }

    abstract fun changeAfter()

    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        renderingChange(canvas, now, renderCount, computedAlphaRate, fromScene, toScene, changeRate, myAbsX, myAbsY)
    }

    abstract fun renderingChange(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, fromScene: ZCompScene, toScene: ZCompScene, rate: Float, myAbsX: Float, myAbsY: Float)
}
