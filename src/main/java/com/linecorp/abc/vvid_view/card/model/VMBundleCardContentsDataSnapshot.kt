/*
 * Card content holding a guide image URL and a video URL, type string "1buttonTapCapture".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataSnapshot(
    val guideImageUrl: String,
    val videoUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "1buttonTapCapture"
}
