/*
 * Card content holding one video URL, type string "videoAutoplay".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataVideoAutoPlay(
    val videoUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "videoAutoplay"
}
