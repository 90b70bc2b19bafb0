/*
 * Lays out a paragraph of text into lines and renders them as a bitmap. prepareMe wraps the string
 * at wrapWidth, optionally cuts it to trimLineCount lines ending in trimTail, and records the
 * block size. makeBitmap then draws the stored lines, scaled from that size to the requested one.
 * The width-only overload keeps the prepared aspect ratio.
 */
package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils

import com.linecorp.abc.z.ZString
import com.linecorp.abc.z.ZTextPaint

import kotlin.math.ceil

class ZResImageParagraph(pool: ZResourcePool, key: String, private val textSize: Float, private val fontId: Int, private val color: Int, private val wrapWidth: Float, private val lineGap: Float, private val paraString: String, private val trimLineCount: Int, private val trimTail: String ): ZResImage(pool, key){

    var RealWidth = 0f
    var RealHeight = 0f

    /**
     * Configured once in init; prepareMe measures with this paint and makeBitmap draws with it.
     */
    val pText = ZTextPaint(Paint.ANTI_ALIAS_FLAG)
    private val Lines = ArrayList<String>()

    init {
        pText.typeface = pool.fontPool[fontId].getTypeface(pool.context)
        pText.textSize = textSize
        pText.color = color
    }

    override fun realImageWidth() = RealWidth
    override fun realImageHeight() = RealHeight

    override fun isJustInTimeResource() = true

    override fun makeBitmap(width: Float, height: Float): Bitmap? {

        // Size is zero before prepareMe runs, so null is returned instead of dividing by zero
        // below.
        if (RealWidth <= 0f || RealHeight <= 0f) return null

        val ratioX = width/ RealWidth
        val ratioY = height/ RealHeight

        val intWidth = ceil(width.toDouble()).toInt()
        val intHeight = ceil(height.toDouble()).toInt()

        val result = Bitmap.createBitmap(if(intWidth == 0 ) 1 else intWidth, if(intHeight == 0 ) 1 else intHeight, Bitmap.Config.ARGB_8888)
        val cv = Canvas(result)
        cv.save()
        cv.scale(ratioX, ratioY, 0f, 0f)

        // The first baseline sits half a text size down plus the paint's offset; each later line
        // moves textSize + lineGap in unscaled units.
        var lastDY = textSize / 2f + pText.computeTextDrawDY()
        for(v in Lines) {
            cv.drawText(v.trim(), 0f, lastDY, pText)
            lastDY += textSize + lineGap
        }


        cv.restore()
        return result

    }

    /**
     * 적당한 비율로 이미지를 생성한다.
     *
     * @param width 이미지의 width
     */
    fun makeBitmap(width : Float): Bitmap? {
        //Fail Save
        if(RealWidth == 0f || RealHeight == 0f) prepareMe()

        // Height follows the prepared ratio, e.g. a 200 x 50 block requested at width 100 is drawn
        // at 100 x 25.
        return makeBitmap(width, realImageHeight() / realImageWidth() * width)
    }

    override fun prepareMe(): Boolean {
        Lines.clear()

        // Asks for one line more than the limit so that lines.size shows whether the text runs
        // past trimLineCount.
        val maxLine = if(trimLineCount == 0) 0 else trimLineCount + 1
        val lines = ZString.Wrap(pText, paraString, wrapWidth, maxLine)
        if(trimLineCount <= 0 ) {
            Lines.addAll(lines)
        } else {
            if(lines.size <= trimLineCount) {
                Lines.addAll(lines)
            } else {
                // With a blank tail the extra lines are dropped. Otherwise the last kept line is
                // rewrapped into wrapWidth minus the tail's width (e.g. 300 - 30 = 270), and the
                // tail is appended.
                if(TextUtils.isEmpty(trimTail.trim())) {
                    Lines.addAll(Array(trimLineCount) { index -> lines[index]})
                } else {
                    var result = ArrayList<String>()
                    for(i in 0 until trimLineCount - 1) {
                        result.add(lines[i])
                    }
                    val tailLength = pText.measureText(trimTail)
                    val source = lines[trimLineCount - 1]
                    val sourceMaxLength = wrapWidth - tailLength
                    val completeTrim = ZString.Wrap(pText, source, sourceMaxLength, 1)
                    if(completeTrim.size > 0) {
                        result.add(completeTrim[0] + trimTail )
                    }

                    Lines.addAll(result)
                }
            }
        }

        RealWidth = wrapWidth
        // Only gaps between lines count, so 3 lines at size 20 with gap 4 give 68.
        RealHeight = (textSize * Lines.size) + (lineGap * (Lines.size - 1))
        return true
    }

    override fun readyToPrepare(now: Long) = true
}
