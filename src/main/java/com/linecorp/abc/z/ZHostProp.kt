/*
 * Holds the host's adjustable settings: easing, duration and X/Y offsets for sliding lists,
 * line-spacing factors for text, and a nested MarkDown group of header font and header line
 * settings. Callers can read these values, but they change only through the change* methods or
 * MarkDown's one-argument overloads. The two slide offsets are computed once, when the object is
 * built, by passing a design size of 20 to host.computeSizeByDesign.
 */
package com.linecorp.abc.z

import com.linecorp.abc.z.looper.ease.VEasing

class ZHostProp(host: ZHost) {
    private val MarkDownProp = MarkDown();

    var listSlidePositionEasing = VEasing.EaseOutBack; private set
    var listSlideDuration = 300L; private set
    var listSlideDY = host.computeSizeByDesign(20F); private set
    var listSlideDX = host.computeSizeByDesign(20F); private set
    var textCompDefaultLinespaceRateByTextSize = .35F; private set
    var textLayoutDefaultLinespaceMult = 1.0F; private set

    val markDownProp get() = MarkDownProp

    fun changeListSlidePositionEasing(easing: VEasing) { listSlidePositionEasing = easing }
    fun changeListSlideDuration(duration: Long) { listSlideDuration = duration }
    fun changeListSlideDY(dy: Float) { listSlideDY = dy }
    fun changeListSlideDX(dx: Float) { listSlideDX = dx }
    fun changeTextCompDefaultLinespaceRateByTextSize(v: Float) { textCompDefaultLinespaceRateByTextSize = v }
    fun changeTextLayoutDefaultLinespaceMult(v: Float) { textLayoutDefaultLinespaceMult = v }

    /**
     * Each setting has two overloads with the same name: the one-argument form stores a value and
     * the no-argument form returns it.
     */
    class MarkDown {
        /**
         * Stays -1 until headerFontId(Int) is called.
         */
        private var HeaderFontId = -1
        private var Header1LineSize = 2.0F
        private var Header2LineSize = 1.0F
        /**
         * 0xFF000000 is too large for an Int literal, so it is written as a Long and converted
         * with toInt(), which keeps the bits: this gives opaque black as an ARGB Int.
         */
        private var Header1LineColor = 0xFF000000L.toInt()
        private var Header2LineColor = 0xFF000000L.toInt()

        fun headerFontId(fontId: Int) { HeaderFontId = fontId }
        fun header1LineSize(lineSize: Float) { Header1LineSize = lineSize }
        fun header2LineSize(lineSize: Float) { Header2LineSize = lineSize }
        fun header1LineColor(lineColor: Int) { Header1LineColor = lineColor }
        fun header2LineColor(lineColor: Int) { Header2LineColor = lineColor }

        fun headerFontId() = HeaderFontId
        fun header1LineSize() = Header1LineSize
        fun header2LineSize() = Header2LineSize
        fun header1LineColor() = Header1LineColor
        fun header2LineColor() = Header2LineColor
    }

}
