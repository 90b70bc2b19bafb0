/*
 * A layer holds one current scene and an over-UI component drawn above it, and routes rendering,
 * hit testing, height changes, recycling and the back key to both. Scenes are swapped either
 * directly, which asks the host to redraw and can recycle the old scene, or through a transition
 * object from a caller-supplied factory, which itself becomes the current scene while it runs.
 * Full rendering draws the scene's under, main and over passes and then the over-UI's three
 * passes, each at alpha 1 and zero offset. Hit testing tries the over-UI first and falls back to
 * the scene.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.KeyEvent

// z-layer
abstract class ZCompLayer(
        host: ZHost,
        val layerWidth: Float,
        var layerHeight: Float,
        val enableTouchPassLowerLayer: Boolean = false
) : ZComponentDestroyable(host), ZComponentParent {
    private var alpha = 1f

    /**
     * Starts as an empty scene sized to the layer; the private setter means only changeSceneDirect
     * replaces it.
     */
    var currentScene: ZCompScene = ZCompScene.MakeEmptyScene(this, layerWidth, layerHeight)
        private set

    /**
     * Default over-UI until setOverUI supplies another; it is rendered, hit-tested and recycled
     * exactly like a replacement.
     */
    private var overUI: ZComponent = ZCompEntity(host, ZEntityShapeRect(host, 1f, 1f, 0))

    /**
     * Only stored and read back through the two accessors below; nothing in this class consults it
     * while drawing.
     */
    private var needRenderingUnderLayer = true

    private val pTest = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size(13f)
        textAlign = Paint.Align.CENTER
        color = 0xFFAAAAFF.toInt()
    }

    fun size(s: Float): Float = host.computeSizeByDesign(s)

    fun str(resId: Int): String = host.getResouceString(resId)

    fun str(resId: Int, vararg formatArgs: Any): String = host.getResouceString(resId, *formatArgs)

    fun changeSceneDirect(newScene: ZCompScene, recycleBeforeScene: Boolean = true) {

        // The old scene is captured before reassignment so it can still be recycled after the host
        // is told to redraw; changeScene passes false so a running transition can keep drawing the
        // from-scene.
        val beforeScene = this.currentScene

        // change scene
        currentScene = newScene

        host.applyUIChanged("VCompLayer_changeSceneDirect")

        if (recycleBeforeScene) {
            beforeScene.recycle()
        }
    }


    fun changeScene(newScene: ZCompScene, recycleBeforeScene: Boolean, changerMaker: ((before: ZCompScene, after: ZCompScene) -> ZCompLayerSceneChanger)
    ) {
        val beforeScene = currentScene
        // A transition that is still running is stopped, so its runner ends without installing its
        // own target scene.
        if (beforeScene is ZCompLayerSceneChanger) {
            beforeScene.stop()
        }

        // The factory receives the current and target scenes; the returned changer becomes the
        // current scene with recycling off, and it recycles the from-scene itself when it finishes
        // if asked.
        val wrapper = changerMaker.invoke(currentScene, newScene)
        wrapper.recycleFromScene = recycleBeforeScene
        changeSceneDirect(wrapper, false)
    }

    fun setOverUI(overUI: ZComponent) {
        this.overUI = overUI
    }

    fun setNeedRenderingUnderLayer(bool: Boolean) {
        needRenderingUnderLayer = bool
    }

    fun needRenderingUnderLayer(): Boolean = needRenderingUnderLayer

    open fun hostHeightChanged() {
        currentScene.layerHeightChanged()
        overUI.layerHeightChanged()
    }

    fun rendering(canvas: Canvas, now: Long, renderCount: Long) {
        currentScene.renderingUnder(canvas, now, renderCount, 1f,0f,0f)
        currentScene.rendering(canvas, now, renderCount, 1f,0f,0f)
        currentScene.renderingOver(canvas, now, renderCount, 1f,0f,0f)

        overUI.renderingUnder(canvas, now, renderCount, 1f,0f,0f)
        overUI.rendering(canvas, now, renderCount, 1f,0f,0f)
        overUI.renderingOver(canvas, now, renderCount, 1f,0f,0f)
    }

    /**
     * save and restore bracket the clip so it applies only to the scene passes and not to later
     * drawing on the same canvas.
     */
    fun renderingOnlySceneWithClipping(canvas: Canvas, now: Long, renderCount: Long, clipPath:Path) {
        canvas.save()
        canvas.clipPath(clipPath)


        currentScene.renderingUnder(canvas, now, renderCount, 1f,0f,0f)
        currentScene.rendering(canvas, now, renderCount, 1f,0f,0f)
        currentScene.renderingOver(canvas, now, renderCount, 1f,0f,0f)

        canvas.restore()
    }

    fun renderingOnlyOverUI(canvas: Canvas, now: Long, renderCount: Long) {
        overUI.renderingUnder(canvas, now, renderCount, 1f,0f,0f)
        overUI.rendering(canvas, now, renderCount, 1f,0f,0f)
        overUI.renderingOver(canvas, now, renderCount, 1f,0f,0f)

    }

    /**
     * The over-UI has priority: the scene is searched only when the over-UI finds nothing at that
     * point.
     */
    fun find(relativeX: Float, relativeY: Float): ZComponent? {
        return overUI.find(relativeX, relativeY)
                ?: currentScene.find(relativeX, relativeY)
    }

    private var isRecycled: Boolean = false
    fun recycle() {
        overUI.recycle()
        currentScene.recycle()
        isRecycled = true
    }

    override fun isAlive(): Boolean = !isRecycled

    override fun isDestroyed(): Boolean = isRecycled

    override fun alphaRate(): Float = alpha

    override fun computeAbsX(): Float = host.computeAbsX()
    override fun computeAbsY(): Float = host.computeAbsY()

    override fun childRePositioned() {
    }

    override fun childPositionTranslateX(): Float = 0f

    override fun childPositionTranslateY(): Float = 0f

    open fun onAttached() {
    }

    open fun onDetached() {

    }

    open fun removeLayer() {
        host.removeLayer(this)
    }

    /**
     * The back key goes to the scene first; if the scene does not handle it and the host has more
     * than one layer, this layer removes itself and consumes the key, while with a single layer it
     * returns false so the key passes on. Other keys are never consumed.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (currentScene.onKeyDown(keyCode, event)) {
                return true
            } else {
                if (host.layerCount() > 1) {
                    removeLayer()
                    return true
                }
            }

        }

        return false
    }
}
