/*
 * Card content holding a video URL and a list of step times in milliseconds.
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataStepByStep(
    val stepsMilliseconds: List<Long>,
    val videoUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "playPart"
}
