/*
 * Shows a full-screen prompt holding an app icon, a title, a caption, a filled action button and a
 * plain close label, stacked in one centered column on a black scene. Constructing the layer
 * installs its inner scene at once, and the scene builds the whole column in its initializer from
 * the layer's constructor values. Tapping the button runs buttonAction, while tapping the close
 * label or pressing Back runs closeAction. Each frame the scene draws its children through the
 * base renderer and then draws a drawable loaded from the same icon resource id on top.
 */
package com.linecorp.abc.vvid_view.layers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.KeyEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VVButton
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2

/**
 * Sized to the host's width and height as read once at construction.
 */
class LayerUpdate(
    val viewHost: ViewHost,
    private val appIconResId: Int,
    private val title: String,
    private val caption: String,
    private val buttonTag: String,
    private val closeTag: String,
    private val buttonAction: () -> Unit,
    private val closeAction: () -> Unit
) : ZCompLayer(viewHost, viewHost.width(), viewHost.height(), false) {
    init {
        // Installed here so the layer has content from the moment it is built, and the inner scene
        // reads the constructor values directly.
        changeSceneDirect(SceneUpdate())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) closeAction()

        // Returns true for every key, Back or not, marking each one as handled.
        return true
    }

    inner class SceneUpdate : ZCompScene(
        this@LayerUpdate,
        layerWidth,
        layerHeight,
        VColor.systemBlack.value
    ) {
        val drawable: Drawable?

        init {

            // Centers the column horizontally and places it a bit above the vertical middle.
            val layout = ZCompLayoutVertical(host) {
                it.horizontalAlignCenter()
                // Example: a host width of 1080 and a column width of 300 give X = 390.
                it.makeSetter(ZComponent.SingleValuePropertyType.X).set((width() - it.width()) / 2f)
                // Example: a height of 1920 and a column height of 820 put Y at 385, leaving 715
                // below.
                it.makeSetter(ZComponent.SingleValuePropertyType.Y)
                    .set((height() - it.height()) * 0.35f)
            }


            // Used by both branches below, while the last init step loads the same resource id
            // again through getDrawable.
            val drawableResIntrinsic = host.resourcePool.getDrawableImage(appIconResId)


            // Adaptive icons are clipped to a rounded rectangle.
            val image = if (drawableResIntrinsic.isAdaptiveIconDrawable) {
                ZEntityImage2(
                    host, host.resourcePool.getRoundRectClipImage(
                        drawableResIntrinsic,
                        1f,
                        1f,
                        0.1f,
                        true,
                        ZConst.AlignHorizontal.Center,
                        ZConst.AlignVertical.Center
                    ),
                    size = size(80f),
                    canLazyLoad = true
                )
            } else {
                ZEntityImage2(
                    host,
                    drawableResIntrinsic,
                    size = size(80f),
                    canLazyLoad = true
                )
            }


            // Children stack top to bottom in call order, with fixed gaps of 42, 20, 100 and 25
            // between them.
            layout.addChildAnd(ZCompEntity2(host, image))
                .addSpaceAnd(size(42f))
                .addChildAnd(VFont.title24.makeComponent(host, VColor.labelPrimary, title))
                .addSpaceAnd(size(20f))
                .addChildAnd(
                    VFont.caption14.makeComponent(
                        host,
                        VColor.labelPrimary,
                        size(300f),
                        caption,
                        false,
                        Paint.Align.CENTER
                    )
                )
                .addSpaceAnd(size(100f))
                .addChildAnd(
                    VClickWrapper(
                        host,
                        VVButton.Builder(viewHost)
                            .backgroundColor(VColor.labelPrimary)
                            .text(VFont.title16, VColor.backgroundPrimary, buttonTag)
                            .horizontalAlign(ZConst.AlignHorizontal.Center)
                            .build(size(300f), size(46f))
                    ) {
                        buttonAction()
                    }
                )
                .addSpaceAnd(size(25f))
                .addChildAnd(
                    VClickWrapper(
                        host,
                        VFont.title16.makeComponent(
                            host,
                            VColor.labelSecondary,
                            closeTag
                        )
                    ) {
                        // Runs the same action as the Back key in onKeyDown.
                        closeAction()
                    }
                )

            addChild(layout)
            // Nullable because getDrawable may return null, in which case renderingCore draws
            // nothing extra.
            drawable = viewHost.context.getDrawable(appIconResId)
        }


        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            // Base rendering runs first, so the drawable is painted over the laid-out column.
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            drawable?.draw(canvas)
        }
    }
}
