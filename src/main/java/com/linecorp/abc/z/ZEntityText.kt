/*
 * Draws one line of text as an entity whose width starts as the measured width of maxString and
 * whose height is the font size. setText replaces the text, remeasures the width, recomputes the x
 * anchor for the current alignment and tells the host the UI changed. setTextAlign only recomputes
 * the anchor. The secondary constructors resolve a font id through the host's font pool and let
 * letterSpacing default to null. As in the shape entities, the color's alpha is stored as a
 * fraction and rescaled by alphaRate on each draw.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import com.linecorp.abc.z.res.font.ZFontPool

class ZEntityText(
    host: ZHost,
    fontSize: Float,
    font: ZFontPool.ZFont,
    color: Int,

    letterSpacing: Float? = null,

    maxString: String
) : ZEntity(host) {
    constructor(
        host: ZHost,
        fontSize: Float,
        fontId: Int,
        color: Int,

        letterSpacing: Float? = null,

        maxString: String
    ) : this(
        host,
        fontSize,
        host.resourcePool.fontPool.get(fontId),
        color,
        letterSpacing,
        maxString
    )

    constructor(
        host: ZHost,
        fontSize: Float,
        font: ZFontPool.ZFont,
        color: Int,

        maxString: String
    ) : this(host, fontSize, font, color, null, maxString)

    constructor(
        host: ZHost,
        fontSize: Float,
        fontId: Int,
        color: Int,
        maxString: String
    ) : this(host, fontSize, host.resourcePool.fontPool.get(fontId), color, maxString)

    private val paint: ZTextPaint = ZTextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mTextX: Float = 0f
    private val mTextY: Float
    private var mText: String
    /**
     * This starts as the width of maxString and then follows each text passed to setText;
     * alignment changes leave it as it is.
     */
    private var mWidth: Float
    private val mHeight: Float
    override fun width(): Float {
        return mWidth
    }

    override fun height(): Float {
        return mHeight
    }

    fun setText(text: String): ZEntityText {
        mText = text
        mWidth = paint.measureText(mText)
        applyTextAlign()
        // The width has just changed, so the host is notified; setTextAlign returns without
        // telling the host.
        host.applyUIChanged("VEntityText_setText")
        return this
    }

    /**
     * The alpha rate is recomputed here so the next drawMe scales the new color's alpha and not
     * the old one.
     */
    fun changeColor(color: Int): ZEntityText {
        paint.color = color
        colorAlphaRate = Color.alpha(color).toFloat() / 255
        return this
    }

    private var colorAlphaRate: Float

    /**
     * The x passed to drawText is where the paint's alignment anchors the text: 0 for left,
     * width/2 for center and width for right. Example: width 120, centered, gives 60. It must be
     * rerun whenever the width or the alignment changes.
     */
    private fun applyTextAlign() {
        mTextX = when (paint.textAlign) {
            Paint.Align.CENTER -> width() / 2
            Paint.Align.RIGHT -> width()
            else -> 0f
        }
    }

    fun setTextAlign(align: Paint.Align): ZEntityText {
        paint.textAlign = align
        applyTextAlign()

        return this
    }

    fun measureRealWidth(): Float {
        return paint.measureText(mText)
    }

    override fun drawMe(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        paint.alpha = (255 * colorAlphaRate * alphaRate).toInt()
        canvas.drawText(mText, mTextX, mTextY, paint)
    }

    override fun isReady(now: Long): Boolean {
        return true
    }

    override fun readyToDraw(): Boolean {
        return true
    }

    override fun sizeIsFixed(): Boolean {
        return true
    }

    init {
        paint.color = color
        paint.typeface = font.getTypeface(host.context)
        paint.textSize = fontSize
        // Letter spacing is applied only on Lollipop and later, and only when given; otherwise the
        // paint keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != letterSpacing) {
            paint.letterSpacing = letterSpacing
        }
        colorAlphaRate = Color.alpha(color).toFloat() / 255
        mWidth = paint.measureText(maxString)
        mHeight = fontSize
        // The baseline is fixed here as ZTextPaint.computeTextDrawDY() plus half the font size.
        // Later text or color changes do not move the text vertically.
        mTextY = paint.computeTextDrawDY() + fontSize / 2
        mText = maxString
    }
}
