/*
 * Holds the fixed set of bundled asset images for the completion animation, each created once as a
 * shared instance in the companion object.
 */
package com.linecorp.abc.vvid_view.anim.collection.complete

import com.linecorp.abc.vvid_view.ui.util.VImage

/**
 * The private constructor means the instances declared below are the only ones; each is Type.Asset
 * with a path under vvid_view/anim/complete.
 */
class VCompleteImages private constructor(
    private val type: VImage.Type,
    imageUri: String
) : VImage(type, imageUri) {

    companion object {

        val badge      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_badge.png")
        val wing       = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_wing.png")
        val ribbon     = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_ribbon.png")
        val stars      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_star.png")
        val text       = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/txt_complete.png")
        val light      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/ani_comp_light.png")
        val bgCircle   = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_bg_circle.png")

        /**
         * Six numbered particle images, 01 to 06, from the same asset folder.
         */
        val particle1 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_01.png")
        val particle2 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_02.png")
        val particle3 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_03.png")
        val particle4 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_04.png")
        val particle5 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_05.png")
        val particle6 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_06.png")
    }
}
