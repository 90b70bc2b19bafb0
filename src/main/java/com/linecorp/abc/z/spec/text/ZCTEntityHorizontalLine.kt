/*
 * A fixed-size horizontal rule in a text flow. It is as wide as the given lineWidth and lineSize
 * tall, never splits, and is always ready to draw.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost

class ZCTEntityHorizontalLine(host:ZHost, private val line:ZTHorizontalLine, val lineWidth:Float) : ZEntity(host), ZCTEntity{

    override fun prop(): ZTTextProperty = line.prop() as ZTTextProperty

    override fun split(frontWidth: Float): ArrayList<ZCTEntity> {
        return arrayListOf(this)
    }

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // The line color's own alpha is the base, so fading multiplies it; for example, alpha 200
        // with alphaRate 0.5 gives 100.
        paint.alpha = (lineAlpha * alphaRate).toInt()
        // The rectangle starts at y = -1, so it covers one unit above the entity's top in addition
        // to its height.
        canvas.drawRect(0f, -1f, width(), height(), paint)
    }

    override fun width(): Float {
        return lineWidth
    }

    override fun height(): Float {
        return height
    }

    override fun canSplit(frontWidth: Float): Boolean {
        return false
    }

    override fun isReady(now: Long): Boolean = true

    override fun readyToDraw(): Boolean = true

    override fun sizeIsFixed(): Boolean = true

    private val lineAlpha = Color.alpha(line.lineColor)

    private val paint = Paint().also{
        it.color=line.lineColor
    }

    private val height:Float = line.lineSize

}
