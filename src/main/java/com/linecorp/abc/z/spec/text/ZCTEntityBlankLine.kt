/*
 * A line-break piece of a text flow. It takes no width, never splits, draws nothing and is always
 * ready. Its only effect on layout is vertical space: the break's computed text size times its
 * linebreakSizeRate.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import android.graphics.Paint

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost

class ZCTEntityBlankLine(host:ZHost, private val linebreak:ZTBlankLine) : ZEntity(host), ZCTEntity{

    override fun prop(): ZTTextProperty{
        return linebreak.prop() as ZTTextProperty
    }

    override fun split(frontWidth: Float): ArrayList<ZCTEntity> {
        // linefeed is can not divide by other.
        // at this. return self.
        return arrayListOf(this)
    }

    override fun width(): Float {
        return 0f // zero
    }

    override fun height(): Float {
        return height
    }

    override fun canSplit(frontWidth: Float): Boolean {
        return false
    }

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        //Empty is Good!
    }

    override fun isReady(now: Long): Boolean = true

    override fun readyToDraw(): Boolean = true

    override fun sizeIsFixed(): Boolean = true

    private val paint = Paint().also{
        it.color = -0xff01
    }

    /**
     * Computed once at construction; for example, text size 40 with rate 0.5 gives a height of 20.
     */
    private val height:Float = linebreak.prop().computeTextSize() * linebreak.linebreakSizeRate

}
