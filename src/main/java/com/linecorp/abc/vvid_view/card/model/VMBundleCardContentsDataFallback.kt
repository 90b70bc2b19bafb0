package com.linecorp.abc.vvid_view.card.model

/**
 * Carries no fields; only its type string sets it apart.
 */
internal class VMBundleCardContentsDataFallback: VMBundleCardContentsData() {
    override val cardTypeString: String
        get() = "fallback"
}
