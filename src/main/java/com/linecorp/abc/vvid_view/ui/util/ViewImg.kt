/*
 * A fixed set of asset images for the long-press filter particles; the private constructor means
 * only the companion's shared instances exist, reached through their getters.
 */
package com.linecorp.abc.vvid_view.ui.util

//----------------------------------------
// ViewImg
//
class ViewImg private constructor(private val type: VImage.Type, imageUri : String) : VImage( type, imageUri) {
    //------------------------------------
    // Statics
    //
    companion object {
        private val ParticleHeart   = ViewImg( VImage.Type.Asset, "vvid_view/card/longpress/filter/particle_heart.png" )
        val particleHeart: ViewImg get() { return ParticleHeart }
        private val ParticleHexagon = ViewImg( VImage.Type.Asset, "vvid_view/card/longpress/filter/particle_hexagon.png" )
        val particleHexagon: ViewImg get() { return ParticleHexagon }
    }
}
