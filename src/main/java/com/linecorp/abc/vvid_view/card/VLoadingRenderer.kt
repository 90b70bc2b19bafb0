/*
 * Draws a spinning loading arc. Each drawCenterAt call advances the rotation by the time since the
 * previous call, rotates the canvas about the given centre and strokes a 300-degree arc. The
 * paint's alpha is rescaled by the caller's alphaRate on every frame.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.linecorp.abc.z.ZHost

class VLoadingRenderer(vHost: ZHost, val size: Float = vHost.computeSizeByDesign(25f)) {
    companion object {
        private val DefaultRefreshSignColor = 0x88ffffff.toInt()
        private val WhiteBGRefreshSignColor = 0x88000000.toInt()
        /**
         * Both colours share alpha 0x88; only the RGB differs, light for dark backgrounds and dark
         * for white ones.
         */
        val defaultRefreshSignColor get() = DefaultRefreshSignColor
        val whiteBGRefreshSignColor get() = WhiteBGRefreshSignColor

        fun ComputeRefreshSignColor(isWhite: Boolean): Int {
            return if (isWhite) whiteBGRefreshSignColor else defaultRefreshSignColor
        }
    }
    private val color = defaultRefreshSignColor
    private val strokeSize = vHost.computeSizeByDesign(3f)
    private val rect = RectF(0f, 0f, size, size)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Base alpha kept apart from the paint, because drawCenterAt overwrites paint.alpha on every
     * frame.
     */
    private var pAlpha = Color.alpha(color)
    private var beforeTime = 0L
    private var degree: Float = 0f

    init {
        paint.let {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeWidth = strokeSize
            it.color = color
        }
    }

    public fun drawCenterAt(canvas: Canvas, curTime: Long, renderCount: Long, alphaRate: Float, cx: Float, cy: Float) {
        // 0.36 degrees per millisecond gives one full turn per second (1000 ms × 0.36 = 360).
        degree += (curTime - beforeTime) * 0.36f
        degree %= 360
        beforeTime = curTime

        canvas.save()
        canvas.rotate(degree, cx, cy)
        // Rotation about (cx, cy) comes before the translate, so the size × size rect ends up
        // centred on (cx, cy) and spins about its own centre.
        canvas.translate(cx - size/2, cy - size/2)
        // With the default alpha 0x88 (136) and alphaRate 0.5 the arc is drawn at alpha 68.
        paint.alpha = (pAlpha * alphaRate).toInt()
        // A negative sweep runs 300 degrees counter-clockwise from 0, leaving a 60-degree gap.
        canvas.drawArc(rect, 0f, -300f, false, paint)
        canvas.restore()
    }

    public fun setColor(color: Int) {
        paint.color = color
        pAlpha = Color.alpha(color)
    }
}
