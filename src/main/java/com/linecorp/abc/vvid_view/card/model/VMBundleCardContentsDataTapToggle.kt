/*
 * Card content holding one audio URL and two video URLs, type string "tabSwitch".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataTapToggle(
    val audioUrl: String,
    val videoAUrl: String,
    val videoBUrl: String
): VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "tabSwitch"
}
