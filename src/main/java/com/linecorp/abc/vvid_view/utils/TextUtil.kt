package com.linecorp.abc.vvid_view.utils

//----------------------------------------
// TextUtil
//
object TextUtil {
    //------------------------------------
    // Public APIs
    //

    // Counts code points, so an emoji made of a surrogate pair counts as one
    fun getLengthWithEmoji( text:String ):Int {
        // An unpaired surrogate also counts as one code point.
        return Character.codePointCount(text,0, text.length)
    }


    /**
     * Compares two CharSequences, returning the index at which the
     * Strings begin to differ.
     *
     * <pre>
     * TextUtil.indexOfDiffBetweenString("ab", "abxyz") = 2
     * TextUtil.indexOfDiffBetweenString("abcde", "abxyz") = 2
     * TextUtil.indexOfDiffBetweenString("abcde", "xyz") = 0
     * </pre>
     *
     * @param cs1  the first CharSequence, may be null
     * @param cs2  the second CharSequence, may be null
     * @return the index where cs1 and cs2 begin to differ; -1 if they are equal
     */
    fun indexOfDiffBetweenString(cs1: CharSequence?, cs2: CharSequence?) :Int
    {
        // This identity check also returns -1 when both are null.
        if (cs1 === cs2) {
            return -1
        }
        // When exactly one is null, they differ at index 0.
        if (cs1 == null || cs2 == null) {
            return 0
        }
        var i : Int = 0
        while (i < cs1.length && i < cs2.length) {
            if (cs1[i] != cs2[i]) {
                break
            }
            i++
        }
        // If the shorter string is a prefix of the longer, its length is the result, so "ab"
        // against "abxyz" gives 2.
        return if (i < cs2.length || i < cs1.length) {
            i
        } else -1
    }

}
