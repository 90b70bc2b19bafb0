/*
 * Full-screen gacha scene. It puts a galaxy background, a full-size click layer, a centred card
 * pane and a centred over-light into one component, and it owns the shared particle resources. The
 * component starts untouchable; play enables touch and starts the card pane's intro, which takes
 * the finish callback. A tap anywhere on the click layer asks the card pane to flip fast. It
 * reports ready only when the card pane, the resources and the over-light are all ready.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRect

class GachaAnimation(viewHost: ViewHost,
                     width: Float,
                     height: Float,
                     isWhite: Boolean,
                     data: DataForGachaAnimation) : ZComponent(viewHost, width, height) {
    companion object {
        val particleDefaultColor: Int = 0xFFFFFFFF.toInt()
    }

    val background: CompBackgroundGalaxy
    val animResources: GachaAnimResource
    internal val cardPane: CompCardPane
    val overLight: CompOverLight

    init {
        background = CompBackgroundGalaxy(this, width, height).apply {
            addChild(this)
        }

        animResources = GachaAnimResource(host, width, height, data)
        cardPane = CompCardPane(this, width, height, isWhite, data)
        // The over-light is sized at 35% of the width.
        overLight = CompOverLight(this, width * 0.35f)

        setTouchable(false)
        // The transparent rectangle covers the whole component, so a tap anywhere reaches
        // flipFast.
        addChild(VClickWrapper(host, ZCompEntity(host, ZEntityShapeRect(host, width, height, 0)), {
            cardPane.flipFast()
        }))
        // Centred placement; with a width of 1000 and a card pane 600 wide, X becomes 200.
        cardPane.makeSetter(ZComponent.SingleValuePropertyType.X).set((width - cardPane.width()) / 2f)
        cardPane.makeSetter(ZComponent.SingleValuePropertyType.Y).set((height - cardPane.height()) / 2f)
        addChild(cardPane)

        addChild(overLight)
        overLight.makeSetter(ZComponent.SingleValuePropertyType.X).set((width - overLight.width()) / 2)
        overLight.makeSetter(ZComponent.SingleValuePropertyType.Y).set((height - overLight.height()) / 2)
        // The over-light starts fully transparent.
        overLight.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }

    override fun readyToDraw(): Boolean {
        return cardPane.readyToDraw() && animResources.readyToDraw() && overLight.readyToDraw()
    }

    fun play(finishAction: () -> Unit) {
        setTouchable(true)
        cardPane.intro(finishAction)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        // The host's applyUIChanged is called after every render pass of this component.
        host.applyUIChanged("slkfjlskjflaksjd")
    }
}
