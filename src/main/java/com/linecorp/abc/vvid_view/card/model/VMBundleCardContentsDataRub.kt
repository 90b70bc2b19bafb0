/*
 * Card content pairing a brush style with an alternate image URL, type string "rubType".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataRub(
    val brush: Brush,
    val alterImageUrl: String
): VMBundleCardContentsData()
{
    enum class Brush {
        SMOOTH, CLEAR, UNKNOWN;

        companion object {
            /**
             * Exact name match; any other input, including lowercase "smooth", returns UNKNOWN.
             */
            fun safeValueOf(rawValue: String): Brush
            {
                return values().firstOrNull { it.name == rawValue } ?: UNKNOWN
            }
        }
    }

    override val cardTypeString: String
        get() = "rubType"

}
