/*
 * Base for a dialog drawn on its own layer. show builds a DialogLayer with a full-layer
 * DialogScene that holds the subclass's UI, adds the layer to the host and runs the show motion on
 * the scene. The back key or cancel reports Cancel to resultAction and then calls removeLayer.
 * removeLayer calls onDestroy, runs the hide motion and removes the layer through a
 * ZMotionWaitAndRun. hideStarted keeps this removal sequence from running twice on the same layer.
 */
package com.linecorp.abc.z

import android.view.KeyEvent

import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun

abstract class ZCompDialog(val host : ZHost, private val enableTouchLowerLayer : Boolean = false, private val resultAction : ((ActionResult)->Unit)? = null) {

    enum class ActionResult {
        Positive,
        Negative,
        Cancel,
    }

    inner class DialogScene(parentLayer: ZCompLayer) : ZCompScene(parentLayer, parentLayer.layerWidth , parentLayer.layerHeight, 0)

    inner class DialogLayer : ZCompLayer(host, host.width(), host.height(), enableTouchLowerLayer) {
        /**
         * Set once removal begins; removeLayer and cancel both check it, so repeated back presses
         * neither rerun the hide nor report Cancel again.
         */
        var hideStarted = false
            private set

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cancel(this)
                return true
            }

            return super.onKeyDown(keyCode, event)
        }

        override fun removeLayer() {
            if (hideStarted) return
            hideStarted = true
            onDestroy(this)
            // onDestroy has already run by this point; the layer itself is removed by the
            // ZMotionWaitAndRun passed to build.
            host.addMotion(ZMotionGroup.VMotionGroupBuilder()
                .add(makeHideMotion(currentScene))
                .build(host, ZMotionWaitAndRun(host, 0L) {
                    host.removeLayer(this)
                }))
        }
    }


    open fun onDestroy(layer: ZCompLayer) {

    }

    fun size(s:Float) : Float {
        return host.computeSizeByDesign(s)
    }

    fun str(resId: Int): String {
        return host.getResouceString(resId)
    }

    fun str(resId: Int, vararg formatArgs: Any): String {
        return host.getResouceString(resId, *formatArgs)
    }

    /**
     * Counts of 1 or less, including 0 and negatives, use the single resource: 1 gives the single
     * form and 2 the plural; the count is passed as the format argument either way.
     */
    fun strPlural(resIdSingle: Int, resIdPlural: Int, intArgument: Int): String {
        return if( intArgument <= 1) {
            host.getResouceString(resIdSingle, intArgument)
        } else {
            host.getResouceString(resIdPlural, intArgument)
        }
    }

    abstract fun makeUI(layer: ZCompLayer) : ZComponent

    abstract fun makeShowMotion(atUI: ZComponent) : ZMotion
    abstract fun makeHideMotion(atUI: ZComponent) : ZMotion

    fun cancel(layer: ZCompLayer) {
        // For a layer that is not a DialogLayer the cast gives null, the check fails and cancel
        // goes ahead.
        if ((layer as? DialogLayer)?.hideStarted == true) return
        resultAction?.invoke(ActionResult.Cancel)
        layer.removeLayer()
    }

    fun show() {
        val dialogLayer = DialogLayer()
        val dialogScene = DialogScene(dialogLayer)
        dialogScene.addChild(makeUI(dialogLayer))
        // The scene is installed before the layer reaches the host, and the show motion then
        // targets that scene.
        dialogLayer.changeSceneDirect(dialogScene, true)
        host.addLayer(dialogLayer)
        host.addMotion(makeShowMotion(dialogScene))
    }

}
