/*
 * Shows a full-screen sub layer whose content is one VNormalSceneList with a left close button, a
 * sub-header title and optional pull-to-refresh. Subclasses only supply the list item makers. The
 * constructor defers building the scene through host.waitAndRun, so scene starts as null. Calls
 * such as setMonitor therefore go through waitSceneAndRun, which waits until initMe has stored the
 * scene. removeLayer plays the scene's hide motion before the layer itself is removed.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMonitor
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer

abstract class VSubLayerList(viewHost: ViewHost,
                                    title: String,
                                    val marginLeft: Float = viewHost.SIZE_MarginLeft,
                                    val marginRight: Float = viewHost.SIZE_MarginRight,
                                    private val backgroundColor: VColor = VColor.backgroundPrimary,
                                    private val foregroundColor: VColor = VColor.labelPrimary,
                                    private val refreshable: Boolean = false,
                                    private val refreshSignColor: Int = VLoadingRenderer.defaultRefreshSignColor)
    : VNormalLayer(viewHost, viewHost.width(), viewHost.height(), false) {

    init {
        host.waitAndRun { initMe(title) }
    }

    private var scene: VNormalSceneList? = null

    fun setMonitor(monitor: VMonitor) {
        waitSceneAndRun { _scene ->
            _scene.setMonitor(monitor)
        }
    }

    /**
     * If the scene exists, the action runs at once. Otherwise this method re-posts itself through
     * host.waitAndRun and keeps doing so until initMe has assigned the scene, so calls made right
     * after construction are not lost.
     */
    fun waitSceneAndRun(action: (VNormalSceneList) -> Unit) {
        val _scene = scene
        if (_scene != null) {
            action(_scene)
        } else {
            host.waitAndRun { waitSceneAndRun(action) }
        }
    }

    /**
     * Before the deferred initMe has run, this falls back to the layer's own width.
     */
    fun listWidth(): Float = if (scene != null) scene!!.listWidth else layerWidth

    private fun initMe(title: String) {
        val scn = object : VNormalSceneList(this@VSubLayerList,
                VNormalScene.Prop.Builder(viewHost)
                        .backgroundColor(backgroundColor)
                        .foregroundColor(foregroundColor)
                        .hasCloseButtonAtLeft(true)
                        .subHeaderTitle(title)
                        .marginLeft(marginLeft)
                        .marginRight(marginRight)
                        .build(),
                VNormalSceneList.ListProp.Builder(viewHost)
                        .setFullList(true)
                        .setHeaderScroll(true)
                        .setRefreshable(refreshable)
                        .setRefreshCircleColor(refreshSignColor)
                        .setRefreshAreaType(VNormalSceneList.RefreshSignArea.SubTitle)
                        .build()) {

            // Inserts a spacer of BOTTOM_SUB_HEADER height at index 0, so the first item from the
            // subclass starts below the sub header.
            override fun makeListItemMakers(): ArrayList<VListItemMaker> {
                val list = MakeListItemMakers()
                list.add(0, VListItemMakerOnce.SpaceMaker(viewHost, viewHost.BOTTOM_SUB_HEADER))
                return list
            }
        }

        scene = scn

        if (scene != null) {
            changeSceneDirect(scene!!)
            scene!!.showMoiton()
        }
    }

    abstract fun MakeListItemMakers(): ArrayList<VListItemMaker>

    override fun removeLayer() {
        // The actual removal runs in the hide motion's completion callback, after the scene has
        // animated out.
        scene?.hideMotion { super.removeLayer() }
    }
}
