/*
 * Draws an image that fades in: each frame where drawing returns true raises an alpha factor by
 * 0.1, and a frame that returns false resets it to zero.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Canvas
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImage

class VEntityImage(host: ZHost, image: ZResImage, width: Float, height: Float): ZEntityImage2(host, image, width, height) {

    private var showAlpha: Float = 0f

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Draws at showAlpha+0.1 capped at 1, so the first successful frame uses 0.1 and the tenth
        // reaches full opacity.
        if (super.drawMeCore(canvas, now, renderCount, alphaRate * minOf(showAlpha + 0.1f, 1f), myAbsX, myAbsY)) {
            showAlpha += 0.1f
            if (showAlpha>1f) { showAlpha = 1f }
        } else {
            showAlpha = 0f
        }

    }

}
