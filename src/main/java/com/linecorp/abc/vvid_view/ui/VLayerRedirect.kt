/*
 * Shows a full-screen layer while a redirect action runs, and can also dim the screen and show a
 * loading indicator. Redirect reuses a VLayerRedirect that is already on top and runs the action
 * on it; otherwise it pushes a new layer. The new layer's constructor queues the action on the
 * host and then starts check. check reschedules itself while this layer is topmost and removes the
 * layer once any other layer covers it. If the prop carries a LoadingSpec, the loading scene is
 * built after its waitDuration via waitAndRunWhileAlive.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRect
import com.linecorp.abc.z.looper.ease.ZEasingComputer

class VLayerRedirect : ZCompLayer {
    private constructor(viewHost: ViewHost, redirectAction : (VLayerRedirect) -> Unit, prop: RedirectProp? = null) : super(
        viewHost,
        viewHost.width(),
        viewHost.height(),
        false) {
        this.viewHost = viewHost

        // check is started only after redirectAction has run, so a layer the action pushes is
        // already on top when the first check compares layers.
        viewHost.waitAndRun {
            redirectAction(this)
            check()
        }

        prop?.loadingSpec?.let{ loadingSpec ->
            waitAndRunWhileAlive(loadingSpec.waitDuration) {
                initLoading(loadingSpec)
            }
        }
    }

    companion object {
        fun Redirect(viewHost: ViewHost, redirectAction : (VLayerRedirect) -> Unit) {
            // The single-action form always enables loading with its defaults: a wait of 300 and a
            // dark rate of 0.6.
            Redirect(viewHost, RedirectProp.Builder(viewHost).loading().build(), redirectAction)
        }

        fun Redirect(viewHost: ViewHost, prop: RedirectProp?, redirectAction : (VLayerRedirect) -> Unit) {
            val topLayer = viewHost.getTopLayer()
            // Reusing the existing top layer keeps repeated redirects from stacking several
            // redirect layers. A reused layer keeps its original loading setting, because prop is
            // ignored on this path.
            if(topLayer is VLayerRedirect) {
                redirectAction(topLayer)
            }else {
                viewHost.addLayer(VLayerRedirect(viewHost, redirectAction, prop))
            }
        }
    }

    class RedirectProp private constructor(
        val loadingSpec: LoadingSpec?
    ) {
        class Builder(val viewHost: ViewHost) {
            private var loadingSpec : LoadingSpec? = null

            /**
             * Each call replaces any earlier spec; without this call build() yields a prop with no
             * loading.
             */
            fun loading(waitDuration : Long = 300, darkRate : Float = 0.6F) : Builder {
                loadingSpec = LoadingSpec(waitDuration, darkRate)
                return this
            }

            fun build() : RedirectProp {
                return RedirectProp(loadingSpec)
            }
        }
    }

    class LoadingSpec(val waitDuration : Long, val darkRate : Float)

    private fun initLoading(loadingSpec: LoadingSpec) {
        /**
         * Builds a scene the size of the layer: a system-black rectangle blended to darkRate
         * alpha, with the loading renderer drawn at its center on top. The scene is switched in
         * directly and its alpha rate is animated to 1.0 over a duration of 500 with a
         * cubic-bezier ease.
         */
        val scene = ZCompScene(this, layerWidth, layerHeight)

        scene.addChild(
            ZCompEntity2(
                getHost(),
                ZEntityShapeRect(getHost(), layerWidth, layerHeight, VColor.systemBlack.blendAlpha(loadingSpec.darkRate).value)))

        scene.addChild(object : ZComponent(viewHost, layerWidth, layerHeight) {

            val loadingRenderer = VLoadingRenderer(viewHost)

            override fun renderingCore(
                canvas: Canvas,
                now: Long,
                renderCount: Long,
                computedAlphaRate: Float,
                myAbsX: Float,
                myAbsY: Float
            ) {
                super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
                loadingRenderer.drawCenterAt(canvas, now, renderCount, computedAlphaRate, this.width() / 2F, this.height() / 2F)
            }
        })

        changeSceneDirect(scene)
        scene.animateAlphaRate(1.0F, 500, ZEasingComputer.cubicBezierEase)
    }

    private fun check() {
        // Polling continues only while this layer is topmost; the first time another layer is
        // above it, the layer removes itself and polling stops.
        if(viewHost.getTopLayer() == this) {
            waitAndRunWhileAlive {
                check()
            }
        }else{
            viewHost.removeLayer(this)
        }
    }

    val viewHost : ViewHost
}
