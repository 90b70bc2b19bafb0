/*
 * Card content carrying a single filter choice, type string "longPress"; raw filter names are
 * parsed through safeValueOf.
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataLongPressFilter(
    val filter: CardContentFilter
): VMBundleCardContentsData()
{
    enum class CardContentFilter {
        FILTERA, FILTERB, FILTERC, FILTERD, FILTERE, FILTERF, UNKNOWN;

        companion object {
            /**
             * Looks for a constant with exactly this name and returns UNKNOWN on any mismatch
             * instead of throwing.
             */
            fun safeValueOf(rawValue: String): CardContentFilter
            {
                return values().firstOrNull { it.name == rawValue } ?: UNKNOWN
            }
        }
    }

    override val cardTypeString: String
        get() = "longPress"
}
