/*
 * Card content pairing a hologram pattern with a background image URL, type string
 * "gyroHologramPattern".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataHologram(
    val pattern: HologramPattern,
    val backgroundImageUrl: String
): VMBundleCardContentsData()
{
    enum class HologramPattern {
        PATTERNA, PATTERNB, PATTERNC, PATTERND, PATTERNE, PATTERNF, UNKNOWN;

        companion object {
            /**
             * Matches the exact, case-sensitive constant name, so "PATTERNA" gives PATTERNA while
             * "patterna" gives UNKNOWN instead of throwing as valueOf would.
             */
            fun safeValueOf(rawValue: String): HologramPattern
            {
                return values().firstOrNull { it.name == rawValue } ?: UNKNOWN
            }
        }
    }

    override val cardTypeString: String
        get() = "gyroHologramPattern"

}
