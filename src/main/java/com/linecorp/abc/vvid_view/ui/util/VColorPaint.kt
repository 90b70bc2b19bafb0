/*
 * Paint that remembers the alpha of its last assigned color, so that applyAlpha scales from that
 * alpha.
 */
package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Color
import android.graphics.Paint

class VColorPaint(initColor : Int, flags : Int = Paint.ANTI_ALIAS_FLAG) : Paint(flags) {

    private var mAlpha : Int = Color.alpha(initColor)

    init {
        this.color = initColor
    }

    constructor(initColor : VColor, flags : Int = Paint.ANTI_ALIAS_FLAG) : this(initColor.value, flags)

    fun changeColor(c : Int) {
        color = c
        mAlpha = Color.alpha(c)
    }

    /**
     * Not cumulative: with a base alpha of 200, rate 0.5 gives 100 on every call.
     */
    fun applyAlpha(alphaRate : Float) {
        alpha = (mAlpha * alphaRate).toInt()
    }
}
