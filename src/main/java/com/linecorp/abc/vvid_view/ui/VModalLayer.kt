/*
 * Shows a full-size modal layer whose scene fades and slides in when it is built and slides out
 * before the layer goes away. The layer creates its VModalScene and starts the show motion during
 * init. removeLayer defers the real removal to the hide motion's trailing zero-length step. The
 * scene draws a rounded-top background below the status bar and asks the subclass for content
 * sized to the area inside the horizontal margins.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRoundTopRect
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing

abstract class VModalLayer(val viewHost: ViewHost,
                           val bgColor: VColor ,
                           val marginHorizontal: Float = viewHost.computeSizeByDesign(16F)
): ZCompLayer(viewHost, viewHost.width(), viewHost.height(), false) {
    private val scene = VModalScene(this)
    init {
        changeSceneDirect(scene)
        scene.showMoiton()
    }
    override fun removeLayer() {
        scene.hideMotion {
            super.removeLayer()
        }
    }
    abstract fun makeInnerContents(innerWidth: Float, innerHeight: Float): ZComponent

    inner class VModalScene(mLayer: VModalLayer) : ZCompScene(mLayer, mLayer.layerWidth, mLayer.layerHeight, VColor.backgroundPrimary.value) {
        /**
         * With a width of 1080 and a margin of 48, innerWidth is 1080 - 96 = 984. innerHeight
         * drops the status-bar height that both the background and the content are offset by.
         */
        val innerWidth = width() - marginHorizontal * 2F
        val innerHeight = height() - viewHost.SIZE_STATUS_HEIGHT
        private val round = size(10F)
        init {
            ZCompEntity(host, ZEntityShapeRoundTopRect(host, width(), innerHeight, round, bgColor.value)).apply {
                makeSetter(SingleValuePropertyType.Y).set(viewHost.SIZE_STATUS_HEIGHT)
                this@VModalScene.addChild(this)
            }
            // Content is requested through host.waitAndRun rather than inline, so the abstract
            // makeInnerContents is not called directly from the superclass constructor.
            host.waitAndRun {
                mLayer.makeInnerContents(innerWidth, innerHeight).also {
                    it.makeSetter(SingleValuePropertyType.X).set(marginHorizontal)
                    it.makeSetter(SingleValuePropertyType.Y).set(viewHost.SIZE_STATUS_HEIGHT)
                    addChild(it)
                }
            }
        }
        val duration = 300L
        val easing = VEasing.EaseOutCirc
        fun showMoiton() {
            // The scene starts transparent and 20 scaled units low, so the two 300 ms motions lift
            // it to Y 0 and full alpha together.
            makeSetter(SingleValuePropertyType.Alpha).set(0F)
            makeSetter(SingleValuePropertyType.Y).set(size(20F))
            viewHost.addMotion(
                ZMotionGroup.VMotionGroupBuilder()
                    .add(ZMotionComp.MoveYTo(host, 300L, easing, this, 0F))
                    .add(ZMotionComp.MoveAlphaRateTo(host, 300L, easing, this, 1F))
                    .build(host)
            )
        }
        fun hideMotion(afterAction: (()->Unit)? = null) {
            viewHost.addMotion(
                ZMotionGroup.VMotionGroupBuilder()
                    .add(ZMotionComp.MoveYTo(host, duration, easing, this, size(20F)))
                    .add(ZMotionComp.MoveAlphaRateTo(host, duration, easing, this, 0F))
                    .build(host, ZMotionWaitAndRun(host, 0L) {
                        afterAction?.invoke()
                    })
            )
        }
    }
}
