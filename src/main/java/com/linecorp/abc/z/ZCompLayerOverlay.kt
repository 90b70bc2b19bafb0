/*
 * Overlay layer sized to the host whose over-UI is a zero-size component that hands drawing to
 * host.renderingOverTheTop. Scenes are swapped directly without transitions, and clearing installs
 * an empty Scene. Unlike the base layer, the back key never removes this layer; only the current
 * scene can consume it.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.view.KeyEvent

class ZCompLayerOverlay(host: ZHost) : ZCompLayer(host, host.width(), host.height(), true) {
    init {
        setOverUI(object : ZComponent(host, 0f, 0f) {
            override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
                host.renderingOverTheTop(canvas, now, renderCount)
            }
        })
    }

    fun clearLayer() {
        setSceneDirect(object : Scene(host) {})
    }

    /**
     * Clears only when the given scene is still current, so clearing an already replaced scene
     * leaves the newer one in place.
     */
    fun clearScene(scene: Scene) {
        if (currentScene == scene) {
            clearLayer()
        }
    }

    fun setSceneDirect(scene: Scene) {
        changeSceneDirect(scene)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentScene.onKeyDown(keyCode, event)) {
                return true
            } else {
                return false
            }
        }
        return false
    }


    /**
     * Every Scene is parented to the host's OverlayLayer and sized to the host; remove clears
     * whatever scene that layer currently holds, not only this one.
     */
    open class Scene(host: ZHost, blockUnderLayerTouch: Boolean = false) : ZCompScene(host.OverlayLayer, host.width(), host.height()) {
        init {
            if (blockUnderLayerTouch) {
                this.addNullTouchListener()
            }
        }


        fun remove() {
            host.OverlayLayer.clearLayer()
        }
    }

}
