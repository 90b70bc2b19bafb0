package com.linecorp.abc.vvid_view.anim.collection.complete

import com.linecorp.abc.vvid_view.ui.util.VImage

/**
 * The constructor is private, so only the fixed asset images below exist.
 */
class VCompleteImages private constructor(
    private val type: VImage.Type,
    imageUri: String
) : VImage(type, imageUri) {

    companion object {

        /**
         * Paths are relative to the app's assets folder.
         */
        val Badge      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_badge.png")
        val Wing       = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_wing.png")
        val Ribbon     = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_ribbon.png")
        val Stars      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_star.png")
        val Text       = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/txt_complete.png")
        val Light      = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/ani_comp_light.png")
        val BgCircle   = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_bg_circle.png")

        /**
         * The particle sprite set for the completion burst.
         */
        val Particle1 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_01.png")
        val Particle2 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_02.png")
        val Particle3 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_03.png")
        val Particle4 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_04.png")
        val Particle5 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_05.png")
        val Particle6 = VCompleteImages(VImage.Type.Asset, "vvid_view/anim/complete/img_particle_06.png")
    }
}
