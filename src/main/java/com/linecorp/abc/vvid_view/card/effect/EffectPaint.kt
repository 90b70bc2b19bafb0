package com.linecorp.abc.vvid_view.card.effect

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build

/**
 * The constructor is private, so instances come only from Overlay().
 */
class EffectPaint private constructor(
    private val maxAlpha: Float,
    flags: Int = Paint.ANTI_ALIAS_FLAG
) : Paint(flags) {


    /**
     * maxAlpha 에 alphaRate 를 곱한 값을 alpha 로 설정한다.
     *
     * @param alphaRate 0.0f to 1.0f
     */
    fun applyAlphaRate(alphaRate: Float) {
        // The result is truncated, so maxAlpha 0.5 with alphaRate 1 gives 127, not 128.
        super.setAlpha((0xFF * maxAlpha * alphaRate).toInt())
    }

    companion object {
        /**
         * SDK 28 이상에서는 OVERLAY 블렌드 모드를 사용하고, 그 미만에서는 최대 alpha 를 절반으로 둔다.
         *
         * @return
         */
        fun Overlay(): EffectPaint {
            return if (Build.VERSION.SDK_INT >= 28) {
                EffectPaint(maxAlpha = 1f).also { it.setXfermode(PorterDuffXfermode(PorterDuff.Mode.OVERLAY)) }
            } else {
                EffectPaint(maxAlpha = 0.5f)
            }
        }
    }
}
