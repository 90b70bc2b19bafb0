/*
 * Extends Android Paint with text helpers: a vertical offset that centers text on a point, tight
 * glyph bounds, and glyph outlines. The last two place the text at origin (0, 0).
 */
package com.linecorp.abc.z

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class ZTextPaint: Paint {
    private var mFontMetrics: Paint.FontMetrics? = null
    private val path = Path()

    constructor() : super()
    constructor(p: ZTextPaint) : super(p)
    constructor(flags: Int) : super(flags)

    fun computeTextDrawDY(): Float {
        mFontMetrics = fontMetrics
        // Ascent is negative and descent positive. For example, ascent -20 and descent 6 give 7,
        // which moves the baseline down so the glyphs center on y.
        return -(mFontMetrics!!.ascent + mFontMetrics!!.descent) / 2
    }

    fun computeTextBounds(text: String) = RectF().also {
        path.reset()
        getTextPath(text, 0, text.length,0f, 0f, path)
        path.computeBounds(it, true)
    }

    fun makeTextToPath(text: String, atPath: Path) {
        atPath.reset()
        getTextPath(text, 0, text.length, 0F, 0F, atPath)
    }

}
