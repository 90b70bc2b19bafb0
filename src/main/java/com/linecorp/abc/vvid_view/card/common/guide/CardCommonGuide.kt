/*
 * Shows a guide image centred on the card that fades in when show is called and fades out through
 * hide. Non-finger guides hide themselves after two seconds. Drawing reads the current fade level
 * each frame and multiplies it into the caller's alpha.
 */
package com.linecorp.abc.vvid_view.card.common.guide

import android.graphics.Canvas
import android.graphics.RectF

import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class CardCommonGuide(private val host: ZHost, width: Float, height: Float, private val spec: EffectRenderer.CommonGuideSpec?) {
    /**
     * With no spec an empty image is used and show does nothing, so the guide never becomes
     * visible.
     */
    private val guide = if (spec == null) host.resourcePool.getEmptyImage() else host.resourcePool.getUriImage(spec.uri)
    /**
     * A square whose side is the width. The horizontal offset is always 0, and vertically it is
     * centred: width 300, height 500 gives a top of 100.
     */
    private val mRect = RectF(0f, 0f, width, width).apply {
        offsetTo(0f + (width - width)/2f, 0f + (height - width)/2f)
    }
    private val size = width
    private val mAlphaRate = ZUnit(
        0f,
        0f,
        1f
    )
    private var lastAlpha = mAlphaRate.value()

    fun readyToDraw(): Boolean = guide.readyToDraw(size, size)

    fun show() {
        spec?.let {
            mAlphaRate.motionTo(host, 1f, 300L, ZEasingComputer.toComputer(VEasing.EaseOutSine))
            if (!spec.isFingerType) {
                host.waitAndRun(2000L) {
                    hide()
                }
            }
        }
    }

    /**
     * Fading out only starts once the fade-in is almost complete (above 0.99), so a hide during
     * fade-in is ignored.
     */
    fun hide() {
        if (mAlphaRate.value() > 0.99f) {
            mAlphaRate.motionTo(host, 0f, 300L, ZEasingComputer.toComputer(VEasing.EaseOutSine))
        }
    }

    fun rendering(canvas: Canvas, now: Long, alphaRate: Float) {
        lastAlpha = mAlphaRate.value()

        // Nothing is drawn at zero fade, which skips work while the guide is hidden.
        if (lastAlpha > 0f) {
            guide.draw(canvas, now, mRect, alphaRate * lastAlpha, true)
        }
    }
}
