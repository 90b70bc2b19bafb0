/*
 * Card content holding one audio URL, type string "soundAutoplay".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataSoundAutoPlay(
    val audioUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "soundAutoplay"
}
