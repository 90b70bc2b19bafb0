/*
 * Base for card content models; each subclass returns a fixed type string.
 */
package com.linecorp.abc.vvid_view.card.model

abstract class VMBundleCardContentsData {
    abstract val cardTypeString: String
}
