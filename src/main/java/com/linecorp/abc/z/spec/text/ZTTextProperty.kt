/*
 * Layered text style in which each layer stores optional overrides. Getters fill unset values from
 * the parent layer or, at the root, from fixed defaults. Setters return the layer so calls can be
 * chained. Line spacing is computed when read from the resolved size and rate.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.font.ZFontPool.ZFont

abstract class ZTTextProperty {

    /**
     * Null means the value is inherited; the subclass getter chooses the fallback.
     */
    protected var _color: Int? = null
    protected var _font: ZFont? = null
    /**
     * Not nullable: a layer multiplies its parent's size by this value, which starts at 1.
     */
    protected var _sizeRateByParent: Float = 1f
    protected var _underLine: Boolean? = null
    protected var _linespaceRateByTextSize: Float? = null
    protected var _linkUrl: String? = null
    protected var _align: Align? = null

    abstract fun textSizeRate(): Float
    abstract fun computeTextSize(): Float
    fun color(color: Int): ZTTextProperty {
        _color = color; return this
    }

    abstract fun color(): Int

    fun font(font: ZFont): ZTTextProperty {
        _font = font; return this
    }

    fun font(host: ZHost, fontId: Int): ZTTextProperty {
        _font = host.resourcePool.fontPool.get(fontId); return this
    }

    abstract fun font(): ZFont

    fun sizeRateByParent(sizeRateByParent: Float): ZTTextProperty {
        _sizeRateByParent = sizeRateByParent; return this
    }

    fun underline(bool: Boolean): ZTTextProperty {
        _underLine = bool; return this
    }

    abstract fun underline(): Boolean

    fun linespaceRateByTextSize(linespaceRateByTextSize: Float): ZTTextProperty {
        _linespaceRateByTextSize = linespaceRateByTextSize; return this
    }

    abstract fun linespaceRateByTextSize(): Float
    /**
     * Example: a size of 20 with rate 1.5 gives 30.
     */
    fun computeLinespace(): Float {
        return computeTextSize() * linespaceRateByTextSize()
    }

    fun linkUrl(uri: String): ZTTextProperty {
        this._linkUrl = uri; return this
    }

    abstract fun linkUrl(): String?

    fun align(align: Align): ZTTextProperty {
        this._align = align; return this
    }

    abstract fun align(): Align
    /**
     * Copies color, font, size rate, underline and line spacing rate from p, replacing this
     * layer's values even with nulls; link URL and alignment keep their current values.
     */
    fun prop(p: ZTTextPropertySub) {
        this._color = p._color
        this._font = p._font
        this._sizeRateByParent = p._sizeRateByParent
        this._underLine = p._underLine
        this._linespaceRateByTextSize = p._linespaceRateByTextSize
    }

    enum class Align {
        Left,
        Center,
        Right
    }

    /**
     * Plain, bold and italic fonts; bold and italic default to plain.
     */
    class ZTTFontFamily(
        val plain: ZFont,
        val bold: ZFont = plain,
        val italic: ZFont =plain,
    )
}
