/*
 * Root layer that ends every lookup chain. Text size and line spacing rate come from the
 * constructor. Color and font use overrides when set, otherwise fixed fallbacks. Alignment, link
 * and underline are constant and ignore overrides.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.res.font.ZFontPool
import com.linecorp.abc.z.res.font.ZFontPool.ZFont

class ZTTextPropertySuper(
    private val defaultTextSize: Float,
    private val defaultLinespaceRateByTextSize: Float
) : ZTTextProperty() {
    override fun align(): Align {
        return Align.Left
    }

    /**
     * Returns this layer's own rate, while computeTextSize ignores it.
     */
    override fun textSizeRate(): Float {
        return _sizeRateByParent
    }

    override fun computeTextSize(): Float {
        return defaultTextSize
    }

    /**
     * Ignores any _linespaceRateByTextSize set on this layer.
     */
    override fun linespaceRateByTextSize(): Float {
        return defaultLinespaceRateByTextSize
    }

    override fun color(): Int {
        return _color ?:-0x1000000
    }

    override fun font(): ZFont {
        return _font ?: ZFontPool.MakeDefaultFont()
    }

    override fun linkUrl(): String? {
        return null
    }

    override fun underline(): Boolean {
        return false
    }
}
