package com.linecorp.abc.vvid_view.card.model

/**
 * Carries no fields; only its type string sets it apart.
 */
internal class VMBundleCardContentsDataImage: VMBundleCardContentsData()
{
    override val cardTypeString: String
        get() = "imageView"
}
