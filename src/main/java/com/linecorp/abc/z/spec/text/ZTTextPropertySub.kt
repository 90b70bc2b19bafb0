/*
 * Child layer that resolves each value from its own override, otherwise from its parent. A lookup
 * therefore walks up the chain until it finds a set value or reaches the root default.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.res.font.ZFontPool.ZFont

class ZTTextPropertySub(
    private val parentProp: ZTTextProperty
) : ZTTextProperty() {

    override fun textSizeRate(): Float {
        return parentProp.textSizeRate() * _sizeRateByParent
    }

    /**
     * Sizes multiply down the chain: a root of 16 with rates 1.5 then 0.5 gives 12.
     */
    override fun computeTextSize(): Float {
        return parentProp.computeTextSize() * _sizeRateByParent
    }

    override fun color(): Int {
        return _color ?: parentProp.color()
    }

    override fun font(): ZFont {
        return _font ?: parentProp.font()
    }

    override fun underline(): Boolean {
        return _underLine ?: parentProp.underline()
    }

    override fun linespaceRateByTextSize(): Float {
        return _linespaceRateByTextSize ?: parentProp.linespaceRateByTextSize()
    }

    /**
     * With no override anywhere in the chain, the root returns null.
     */
    override fun linkUrl(): String? {
        return _linkUrl ?: parentProp.linkUrl()
    }

    override fun align(): Align {
        return _align ?: parentProp.align()
    }
}
