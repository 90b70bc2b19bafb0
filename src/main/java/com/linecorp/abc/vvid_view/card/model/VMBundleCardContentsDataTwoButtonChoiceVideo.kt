/*
 * Two-choice video card with text and key per choice, loop, per-choice and guide URLs;
 * initialVideoUrl is its only nullable field.
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataTwoButtonChoiceVideo(
    val choiceAText: String,
    val choiceATextKey: String,
    val choiceBText: String,
    val choiceBTextKey: String,
    val initialVideoUrl: String?,
    val loopVideoUrl: String,
    val videoAUrl: String,
    val videoBUrl: String,
    val guideImageUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "2buttonTapTransVideo"
}
