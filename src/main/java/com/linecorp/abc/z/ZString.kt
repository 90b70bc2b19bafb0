/*
 * Splits a string into lines that fit a pixel width by measuring substrings with a ZTextPaint. The
 * first Wrap builds that paint from a font in the host's font pool and a text size, then passes
 * the work to the second. The second grows a window from the current line start and then shrinks
 * it back once the text is too wide; the longest prefix that fits becomes a line. A positive
 * lineCount caps how many lines are returned.
 */
package com.linecorp.abc.z

import android.graphics.Paint

class ZString {
    companion object {
        fun Wrap(host: ZHost, fontId: Int, fontSize: Float, paraString: String, wrapWidth: Float, lineCount: Int): ArrayList<String> {
            val paint = ZTextPaint(Paint.ANTI_ALIAS_FLAG)
            val font = host.resourcePool.fontPool.get(fontId)
            val context = host.context
            paint.typeface = font.getTypeface(context)
            paint.textSize = fontSize
            return Wrap(paint, paraString, wrapWidth, lineCount)
        }

        fun Wrap(pText: ZTextPaint, paraString: String, wrapWidth: Float, lineCount: Int): ArrayList<String> {
            val strLines = arrayListOf<String>()

            if (paraString.length == 0) return strLines

            val strLength = paraString.length
            var strIndice = 0
            var strLineEndIndice = 1
            var measuredWidth: Float
            var tempLength = 0

            do {
                val lineString = paraString.substring(strIndice, strLineEndIndice)

                measuredWidth = pText.measureText(lineString)

                // The window is too wide, so shrink it one character at a time until it fits or
                // holds a single character.
                if (measuredWidth >= wrapWidth) {
                    do {
                        strLineEndIndice--

                        if (strLineEndIndice <= strIndice) strLineEndIndice = strIndice + 1

                        val tempLineString = paraString.substring(strIndice, strLineEndIndice)

                        // Strictly less, so a line exactly wrapWidth wide is not accepted, unless it
                        // is a single character.
                        if (strLineEndIndice == strIndice + 1 || pText.measureText(tempLineString) < wrapWidth) {
                            strLines.add(tempLineString)

                            // A lineCount of zero or less means no cap.
                            if (lineCount > 0 && strLines.size >= lineCount) return strLines

                            strIndice = strLineEndIndice
                            if (strIndice >= strLength) return strLines

                            // The next window starts at the length of the line just added, not at
                            // one character, so similar lines need few measurements.
                            strLineEndIndice += tempLineString.length
                            if (strLineEndIndice > strLength) strLineEndIndice = strLength

                            break
                        }
                    } while (true)
                } else {
                    // If the text fills less than half the width, the window doubles: for example,
                    // 1, 2 and then 4 characters. Otherwise it grows by one character.
                    if (measuredWidth * 2 < wrapWidth) {
                        tempLength = strLineEndIndice - strIndice
                        strLineEndIndice += tempLength
                        // strIndice + tempLength is the old end. If the old end fell short of the
                        // string, clamp to measure the whole remainder. For example, start 0,
                        // window 3, length 5 gives an end of 6, which is clamped to 5. If the old
                        // end was already the string's end, the new end stays past it.
                        if (strLineEndIndice > strLength && strIndice + tempLength < strLength) strLineEndIndice = strLength
                    } else {
                        strLineEndIndice++
                    }

                    // Past the end, the remainder, already measured as the current window, becomes
                    // the last line.
                    if (strLineEndIndice <= strLength) continue

                    val finalString = paraString.substring(strIndice, strLength)

                    strLines.add(finalString)
                    break
                }
            } while (true)

            return strLines
        }

    }
}
