/*
 * Card content holding guide, loop and tap image URLs; its type string matches the hold-and-tap
 * video variant.
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataHoldAndTapImage(
    val guideImageUrl: String,
    val loopImageUrl: String,
    val tapImageUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "tabTransCustomGuideImage"
}
