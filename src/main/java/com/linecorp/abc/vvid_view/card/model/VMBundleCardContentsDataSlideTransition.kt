/*
 * Card content pairing a slide transition style with an alternate image URL, type string
 * "slideAll".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataSlideTransition(
    val transition: SlideTransition,
    val alterImageUrl: String
): VMBundleCardContentsData()
{
    enum class SlideTransition {
       ARROW, CIRCLE, DIAGONAL, BLUR, UNKNOWN;

        companion object {
            /**
             * Returns the constant whose name equals rawValue exactly, or UNKNOWN when none does,
             * so it never throws.
             */
            fun safeValueOf(rawValue: String): SlideTransition
            {
                return values().firstOrNull { it.name == rawValue } ?: UNKNOWN
            }
        }
    }

    override val cardTypeString: String
        get() = "slideAll"
}
