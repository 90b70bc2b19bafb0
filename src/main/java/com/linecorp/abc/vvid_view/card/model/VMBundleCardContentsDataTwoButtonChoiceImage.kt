/*
 * Card content offering two labelled choices, each with text and a text key, plus a guide image
 * and one image URL per choice.
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataTwoButtonChoiceImage(
    val choiceAText: String,
    val choiceATextKey: String,
    val choiceBText: String,
    val choiceBTextKey: String,
    val guideImageUrl: String,
    val imageAUrl: String,
    val imageBUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "2buttonTapTransImage"
}
