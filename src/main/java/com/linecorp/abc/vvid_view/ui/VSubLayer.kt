/*
 * Shows a full-screen layer with one scene, made of a header area and body content built by the
 * subclass's makeUI. The layer fades in when created and fades out before it is removed. The init
 * block builds the scene with a close button at the left and a full-layer rectangle in the header
 * colour. It then adds a body pane at mainHeaderBottom holding the content background and makeUI's
 * component, switches to the scene and starts showMotion. removeLayer goes through hideMotion,
 * whose callback calls the base removeLayer once the fade ends.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRect
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing

abstract class VSubLayer(
    viewHost: ViewHost,
    val marginLeft: Float = viewHost.SIZE_MarginLeft,
    val marginRight: Float = viewHost.SIZE_MarginRight,
    val contentBackgroundColor: VColor = VColor.backgroundPrimary,
    internal val headerColor: VColor = VColor.backgroundPrimary,
    private val headerForegroundColor: VColor = VColor.labelPrimary
) : VNormalLayer(viewHost, viewHost.width(), viewHost.height(), false) {

    /**
     * The layer below keeps rendering while this scene fades from 0 to 1 alpha over 200 ms, and
     * stops once the fade completes.
     */
    open fun showMotion() {
        setNeedRenderingUnderLayer(true)

        currentScene.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
        currentScene.animateAlphaRate(1f, 200L, VEasing.EaseInOutSine,
            ZMotionWaitAndRun(host, 0) {
                setNeedRenderingUnderLayer(false)
            }
        )
    }

    /**
     * The layer below renders again so it shows through the fade to 0; the base removeLayer runs
     * only after the 200 ms fade ends.
     */
    open fun hideMotion() {
        setNeedRenderingUnderLayer(true)

        currentScene.animateAlphaRate(0f, 200L, VEasing.EaseInOutSine,
            ZMotionWaitAndRun(host, 0) {
                super.removeLayer()
            }
        )
    }

    abstract fun makeUI(innerWidth: Float, innerHeight: Float): ZComponent

    override fun removeLayer() {
        hideMotion()
    }


    init {
        // The scene's header background is headerColor passed through blendAlpha(0f), while the
        // solid header-colour rectangle added below fills the whole layer.
        val changeProp = VNormalScene.Prop.Builder(viewHost).
        backgroundColor(this.headerColor.blendAlpha(0f)).
        foregroundColor(headerForegroundColor).
        hasCloseButtonAtLeft(true).build()

        val scene = object: VNormalScene(this@VSubLayer, changeProp) {
            init {
                val layerWidth = this@VSubLayer.layerWidth
                val layerHeight = this@VSubLayer.layerHeight

                val rectTop = mainHeaderBottom()
                val rectRight = layerWidth
                val rectBottom = layerHeight
                val rectLeft = 0f

                // The content width leaves out both margins: a 360 layer with margins of 16 gives
                // 328, and the height is what remains below the main header.
                val bodyWidth = rectRight-rectLeft-this@VSubLayer.marginLeft-this@VSubLayer.marginRight
                val bodyHeight = rectBottom-rectTop


                // The pane spans the full layer width so its background covers the margins, while
                // the makeUI component gets the inner width and is moved right by marginLeft.
                val bodyPane = object: ZComponent(host, layerWidth, bodyHeight) { }
                bodyPane.addChild(ZCompEntity2(host, ZEntityShapeRect(host, layerWidth, bodyHeight, contentBackgroundColor.value)))

                // makeUI runs from this init, before a subclass's own property initializers have
                // run, so an implementation must not rely on them.
                val uiComp = this@VSubLayer.makeUI(bodyWidth, bodyHeight)
                uiComp.makeSetter(ZComponent.SingleValuePropertyType.X).set(this@VSubLayer.marginLeft)

                bodyPane.addChild(uiComp)

                bodyPane.makeSetter(ZComponent.SingleValuePropertyType.Y).set(mainHeaderBottom())

                // The header-colour rectangle covers the whole layer and is added before bodyPane,
                // which starts at mainHeaderBottom with its own full-width background.
                addChildToBody(ZCompEntity2(host, ZEntityShapeRect(host, this@VSubLayer.layerWidth, this@VSubLayer.layerHeight, this@VSubLayer.headerColor.value)))
                addChildToBody(bodyPane)
            }
        }
        // The scene must be installed first, because showMotion sets and animates the alpha of
        // currentScene.
        changeSceneDirect(scene)
        showMotion()
    }
}
