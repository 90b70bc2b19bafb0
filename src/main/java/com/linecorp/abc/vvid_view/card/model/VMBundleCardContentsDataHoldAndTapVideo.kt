/*
 * Card content holding a guide image URL and initial, loop and tap video URLs, with type string
 * "tabTransCustomGuideImage".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataHoldAndTapVideo(
    val guideImageUrl: String,
    val initialVideoUrl: String,
    val loopVideoUrl: String,
    val tapVideoUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "tabTransCustomGuideImage"
}
