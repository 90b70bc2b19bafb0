/*
 * Card content with no fields and the type string "fallback".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataFallback: VMBundleCardContentsData() {
    override val cardTypeString: String
        get() = "fallback"
}
