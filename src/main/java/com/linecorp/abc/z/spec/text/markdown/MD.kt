/*
 * Shared base for markdown elements: each one keeps the MarkDown it belongs to and must inflate
 * its content into a ZTBlock. The companion holds character constants and scanning helpers that
 * subclasses use to spot headers and find characters not escaped by a backslash.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

abstract class MD(val markDown: MarkDown) {

    companion object {
        val CH_NEWLINE = '\n'
        val MAX_SHARP_COUNT = 6
        val CH_HEADER = '#'
        val CH_DASH = '-'
        val CH_EQUAL = '='


        fun startWidthIgnoreFrontSpace(str: String, find: String): Boolean {
            return str.trim().startsWith(find)
        }

        /**
         * Counts only the leading run of c, so ('#', "##a#") gives 2 and an empty string gives 0.
         */
        fun countStartWithChar(c: Char, str: String): Int {
            var i = 0
            for (ch in str) {
                if (ch == c) {
                    i++
                } else {
                    break
                }
            }
            return i
        }

        /**
         * Returns the first index at or after fromIndex that holds find and is not directly
         * preceded by a backslash, or -1 if there is none. For a\*b* with find '*', the star at 2
         * is skipped and 4 is returned.
         */
        fun escapeIndexOf(str: CharSequence, find: Char, fromIndex: Int): Int {
            for (i in fromIndex until str.length) {
                val ch = str[i]
                if (ch == find && (i == 0 || str[i - 1] != '\\')) {
                    return i
                }
            }
            return -1
        }

        fun escapeCharIs(str: CharSequence, c: Char, index: Int): Boolean {
            if (str[index] == c) {
                if (index == 0 || str[index - 1] != '\\') {
                    return true
                }
            }
            return false
        }

        /**
         * Scanning starts at fromIndex + 1, so the character at fromIndex is never examined;
         * returns src.length if only spaces follow.
         */
        fun skipSpace(src: CharSequence, fromIndex: Int): Int {
            for (i in (fromIndex + 1) until src.length) {

                if (src[i] != ' ') {
                    return i
                }
            }
            return src.length
        }
    }

    abstract fun inflate(atBlock: ZTBlock)

}
