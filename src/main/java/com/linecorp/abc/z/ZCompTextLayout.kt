/*
 * Draws wrapped text as a component. The nested Builder collects font, color, wrap width,
 * alignment, spacing and trim settings; build measures the text into a StaticLayout, optionally
 * cuts it to a line count with a tail, and lays it out again. The private constructor sizes the
 * component from that layout minus its font padding. The TextPaint is shared: changeColor edits it
 * and each render rewrites its alpha.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.StaticLayout
import android.text.TextPaint

import com.linecorp.abc.z.res.font.ZFontPool

class ZCompTextLayout private constructor(
    host: ZHost,
    private val layout: StaticLayout,
    private val paint: TextPaint,
    private var myAlpha: Int,
    private val mTextX : Float,
    fitWidth: Boolean,
    val isTrimmed: Boolean,
) :
    ZComponent(host) {

    /**
     * StaticLayout gives top padding as zero or negative, so top is the non-negative extra ascent;
     * it is dropped from the height and shifted out when drawing and hit-testing.
     */
    private val top = -layout.topPadding.toFloat()
    private val bottom = layout.bottomPadding.toFloat()

    /**
     * Maps a local point to a character offset: adding top moves y into layout space, then the
     * line under it and the nearest offset to ex on that line are looked up.
     */
    fun findIndex(ex: Float, ey: Float): Int {
        val y = ey + top
        val line = layout.getLineForVertical(y.toInt())
        return layout.getOffsetForHorizontal(line, ex)
    }

    /**
     * Widest line, e.g. lines of 120, 180 and 90 pixels give 180; used as the width when fitWidth
     * is set.
     */
    fun getTextInnerWidth() = run {
        var width = 0f
        for (i in 0 until layout.lineCount) {
            val line = layout.getLineWidth(i)
            if (line > width) width = line
        }
        width
    }

    /**
     * Width is the widest line or the full layout width; height excludes the top and bottom
     * padding so the box matches the drawn text.
     */
    init {
        if (fitWidth) {
            makeSetter(SingleValuePropertyType.Width).set(getTextInnerWidth())
        } else {
            makeSetter(SingleValuePropertyType.Width).set(layout.width.toFloat())
        }
        makeSetter(SingleValuePropertyType.Height).set(layout.height - top - bottom)
    }


    override fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        canvas.save()
        // Shift out the top padding and move the origin for alignment: a centered or right-aligned
        // paint draws each line around x, so mTextX puts x at the middle or right edge of the wrap
        // width.
        canvas.translate(mTextX, -top)
        // Alpha comes from the stored color alpha each frame, e.g. 255 at an alpha rate of 0.5
        // gives 127, so fades never compound on the paint.
        paint.alpha = (myAlpha * computedAlphaRate).toInt()
        layout.draw(canvas)
        canvas.restore()
    }

    fun changeColor(color: Int) {
        paint.color = color
        // Rendering overwrites paint.alpha from myAlpha, so it must follow the new color or the
        // old alpha comes back on the next frame.
        myAlpha = Color.alpha(color)
    }

    class Builder(
        val host: ZHost,
        fontSize: Float
    ) {

        private var _fontSize: Float = fontSize
        private var _font: ZFontPool.ZFont = ZFontPool.MakeDefaultFont()
        private var _color = 0xff000000.toInt()
        private var _wrapWidth = 0f
        private var _linespacingMult =
            host.prop.textLayoutDefaultLinespaceMult
        private var _align: Paint.Align = Paint.Align.LEFT
        private var _letterSpacing = 0f
        private var _trimTail = ""
        private var _trimLineCount = 0
        private var _linespacingAdd = 0f
        private var _fitWidth: Boolean = false

        private var mTextX: Float = 0f
        /**
         * Called from build so the offset uses the final wrap width in any setter order; wrap
         * width 300 with CENTER gives 150.
         */
        private fun applyTextAlign(align: Paint.Align) {
            mTextX = when(align){
                Paint.Align.CENTER -> _wrapWidth/2
                Paint.Align.RIGHT -> _wrapWidth
                else -> 0f
            }
        }

        fun fontSize(v: Float) = run {
            _fontSize = v
            this
        }

        fun font(fontId: Int) = run {
            _font = host.getResourcePool().fontPool.get(fontId)
            this
        }

        fun color(c: Int) = run {
            _color = c
            this
        }

        fun align(align: Paint.Align) = run {
            _align = align
            this
        }

        fun letterSpacing(v: Float) = run {
            _letterSpacing = v
            this
        }

        fun wrapWidth(w: Float) = run {
            _wrapWidth = w
            this
        }

        fun linespacingMult(v: Float) = run {
            _linespacingMult = v
            this
        }

        fun linespacingAdd(v: Float) = run {
            _linespacingAdd = v
            this
        }

        fun trim(lineCount: Int, tail: String) = run {
            _trimLineCount = lineCount
            _trimTail = tail
            this
        }

        fun fitWidth(enabled: Boolean) = run {
            _fitWidth = enabled
            this
        }

        fun build(text: String): ZCompTextLayout {
            applyTextAlign(_align)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = _fontSize
            paint.typeface = _font.getTypeface(host.context)
            paint.color = _color
            paint.textAlign = _align
            // Paint.letterSpacing exists only from API 21, so older devices ignore the setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                paint.letterSpacing = _letterSpacing
            }

            val textPaint = TextPaint(paint)


            val breakStrategy = StaticLayout.BREAK_STRATEGY_SIMPLE
            val hyphenationFrequency = StaticLayout.HYPHENATION_FREQUENCY_NONE
            val layoutOf : (text: String) -> StaticLayout = { text: String ->
                val builder =
                    StaticLayout.Builder
                        .obtain(text, 0, text.length, textPaint, _wrapWidth.toInt())
                        .setLineSpacing(_linespacingAdd, _linespacingMult)
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.build()
                } else {
                    builder.build()
                }
            }

            var l = layoutOf(text)
            // Trims only when a positive line count is set and the text needs more lines than
            // that, e.g. trim(2, tail) on four lines; idx is where the last kept line ends.
            val isTrimmed = if (_trimLineCount in 1 until l.lineCount) {
                val idx = l.getLineEnd(_trimLineCount - 1)
                val lineWidth = l.getLineWidth(_trimLineCount - 1)
                val sb = StringBuilder()
                for (i in 0 until _trimTail.length) {
                    sb.append(_trimTail[i])
                }
                val r = Rect()
                textPaint.getTextBounds(sb.toString(), 0, sb.length, r)
                val tailWidth = r.width()
                val t = if(tailWidth + lineWidth > _wrapWidth) {
                    val startIdx = if (_trimLineCount - 2 < 0) {
                        0
                    } else {
                        l.getLineEnd(_trimLineCount - 2)
                    }
                    val lastText = text.substring(startIdx, idx)
                    var offset = 0
                    val temp = Rect()
                    // drop characters from the end of the last line until the tail fits
                    for (i in 1.._trimTail.length) {
                        // offset counts dropped characters, at most the tail length; the first
                        // pass measures the full line.
                        textPaint.getTextBounds(lastText, 0, lastText.length - offset, temp)
                        if (temp.width() + tailWidth < _wrapWidth) {
                            break
                        }
                        offset = i
                    }

                    // If the cut would end on a high surrogate, drop it too so no surrogate pair
                    // is split.
                    if(text[idx - offset -1].isHighSurrogate()){
                        offset++
                    }

                    val pureText = text.substring(0, idx - offset)
                    pureText.trimEnd()
                        .trimEnd() + _trimTail
                }else {
                    var offset = 0
                    val temp = Rect()
                    textPaint.getTextBounds(text, l.getLineStart(_trimLineCount - 1), offset + idx + 1, temp)
                    // Adds characters past idx one at a time, measuring from the last line's
                    // start, until the run plus the tail reaches the wrap width or the text ends.
                    while(temp.width() + tailWidth < _wrapWidth && offset + idx + 1 < text.length){
                        offset ++
                        textPaint.getTextBounds(text, l.getLineStart(_trimLineCount - 1), offset + idx + 1, temp)
                    }

                    // Back off one character if the cut falls inside a surrogate pair.
                    if(text[idx + offset].isLowSurrogate()){
                        offset--
                    }

                    val pureText = text.substring(0, idx + offset)
                    pureText.trimEnd()
                        .trimEnd() + _trimTail
                }

                // Laid out again so the component measures the text actually shown.
                l = layoutOf(t)

                true
            } else false

            return ZCompTextLayout(host, l, textPaint, Color.alpha(_color), mTextX, _fitWidth, isTrimmed)
        }
    }
}
