/*
 * Base for modal dialogs that subclasses complete with a UI builder and with show and hide
 * motions. show wraps the built UI in a dedicated scene and layer, adds that layer to the host and
 * starts the show motion. Cancelling, by a direct call or the back key, reports Cancel to
 * resultAction and then removes the layer. Removal happens once: it runs onDestroy, plays the hide
 * motion and hands the host a zero-delay step that removes the layer.
 */
package com.linecorp.abc.vvid_view.ui.dialog

import android.view.KeyEvent

import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun

abstract class VDialog(val host: ZHost, private val enableTouchLowerLayer: Boolean = false, private val resultAction: ((ActionResult) -> Unit)? = null) {
    enum class ActionResult {
        Positive, Negative, Cancel
    }

    fun size(s: Float) = host.computeSizeByDesign(s)
    fun str(resId: Int) = host.getResouceString(resId)
    fun str(resId: Int, vararg formatArgs: Any?) = host.getResouceString(resId, *(formatArgs as Array<Any>))
    /**
     * Counts of one or less, including 0 and negatives, use the single resource; 2 selects the
     * plural one.
     */
    fun strPlural(resIdSingle: Int, resIdPlural: Int, intArgument: Int) = when {
        intArgument <= 1 -> host.getResouceString(resIdSingle, intArgument)
        else -> host.getResouceString(resIdPlural, intArgument)
    }

    fun cancel(layer: ZCompLayer) {
        // Once hiding has begun, a repeated cancel neither reports a second Cancel nor enters
        // removal again.
        if ((layer as? DialogLayer)?.hideStarted == true) return
        this.resultAction?.invoke(ActionResult.Cancel)
        layer.removeLayer()
    }

    // 구현해야 하는 메소드
    abstract fun makeUI(layer: ZCompLayer): ZComponent
    abstract fun makeShowMotion(atUI: ZComponent): ZMotion
    abstract fun makeHideMotion(atUI: ZComponent): ZMotion
    open fun onDestroy(layer: ZCompLayer) {}

    fun show() {
        val layer = DialogLayer()
        val scene = DialogScene(layer)
        scene.addChild(makeUI(layer))
        // The scene is installed before the layer joins the host, and the show motion targets the
        // scene rather than the component returned by makeUI.
        layer.changeSceneDirect(scene, true)
        host.addLayer(layer)
        host.addMotion(makeShowMotion(scene))
    }

    // Layer 구현
    inner class DialogScene(parentLayer: ZCompLayer) : ZCompScene(parentLayer, parentLayer.layerWidth, parentLayer.layerHeight, 0)
    inner class DialogLayer : ZCompLayer(host, host.width(), host.height(), enableTouchLowerLayer) {
        var hideStarted = false
            private set

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            return when (keyCode) {
                // Back is consumed after cancelling; other keys fall through to the base layer.
                KeyEvent.KEYCODE_BACK -> {
                    this@VDialog.cancel(this)
                    true
                }
                else -> super.onKeyDown(keyCode, event)
            }
        }

        override fun removeLayer() {
            // The flag is set before onDestroy runs, so repeated or nested calls return
            // immediately.
            if (hideStarted) return
            hideStarted = true
            this@VDialog.onDestroy(this)
            host.addMotion(ZMotionGroup.VMotionGroupBuilder().add(this@VDialog.makeHideMotion(currentScene)).build(host, ZMotionWaitAndRun(host, 0L, block = { host.removeLayer(this) })))
        }
    }
}
