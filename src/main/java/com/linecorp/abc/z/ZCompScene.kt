/*
 * A scene component owned by a ZCompLayer. It can paint a solid background whose alpha is scaled
 * by the current alpha rates, and it keeps its height equal to the layer's layerHeight. It also
 * offers a key-down hook that subclasses override.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.KeyEvent

open class ZCompScene : ZCompScaler {

    companion object {
        fun MakeEmptyScene(layer: ZCompLayer, width: Float, height: Float): ZCompScene {
            return ZCompScene(layer, layer.host.makeId(), width, height)
        }
    }

    val parentLayer: ZCompLayer
    private val paintBG: Paint?
    private val bgAlpha: Int

    constructor(parentLayer: ZCompLayer, id: Long, width: Float, height: Float, bgColor: Int = 0) : super(parentLayer.host, id, width, height) {
        this.parentLayer = parentLayer;

        // A colour value of 0 means no background: no Paint is created and nothing is drawn under
        // the children.
        if (bgColor != 0) {
            bgAlpha = Color.alpha(bgColor);
            paintBG = Paint().also {
                it.setColor(bgColor)
            }
        } else {
            paintBG = null
            bgAlpha = 0
        }
    }

    constructor(parentLayer: ZCompLayer, width: Float, height: Float, bgColor: Int = 0) : this(parentLayer, parentLayer.host.makeId(), width, height, bgColor) {

    }

    override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        paintBG?.also {
            // Example: bgAlpha 255, computed rate 0.5 and alphaRate 1 give 127 after truncation.
            it.alpha = (bgAlpha * computedAlphaRate * alphaRate()).toInt()
            canvas.drawRect(0f, 0f, width(), height(), it)
        }
    }

    /**
     * Only the height follows the layer; the width stays as constructed.
     */
    override fun layerHeightChangedMe() {
        makeSetter(SingleValuePropertyType.Height).set(parentLayer.layerHeight);
    }

    /**
     * 키 이벤트
     */

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // By default no key is handled; subclasses override this to take keys.
        return false;
    }

}
