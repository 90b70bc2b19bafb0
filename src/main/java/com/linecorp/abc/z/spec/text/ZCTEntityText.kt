/*
 * A run of styled text in a flow. Each instance builds its own ZTextPaint from the item's property
 * and measures its text. It can split where it first overflows a width, turning the pieces from
 * ZTText.split into new entities. frontTrim drops leading spaces and re-measures, and drawMe draws
 * at a baseline computed once at construction, fading by alphaRate.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZTextPaint

class ZCTEntityText private constructor(host:ZHost, private val textData:ZTText) : ZEntity(host), ZCTEntity{

    override fun prop(): ZTTextProperty = textData.prop() as ZTTextProperty

    private val paintAlpha:Int

    override fun split(frontWidth: Float): ArrayList<ZCTEntity> {
        val ctText = textData.text
        ctText.forEachIndexed {index, _ ->
            val testSrc = ctText.substring(0, index + 1)
            // Measures ever longer prefixes; the first index whose prefix exceeds frontWidth
            // becomes the split point. For "abc" where "ab" fits, that is split(2), and a first
            // character that does not fit gives split(0). If the whole text fits, this entity is
            // returned unchanged.
            if( paint.measureText(testSrc) > frontWidth ){
                // next line
                return arrayListOf<ZCTEntity>().also{
                    it.addAll(textData.split(index).map{
                        ZCTEntityText(host, it)
                    })
                }
            }
        }

        return arrayListOf(this)
    }

    fun hasFrontSpace():Boolean{
        return textData.text.startsWith(" ")
    }

    fun frontTrim(trimFront:Boolean){
        val ctText = textData.text
        if( trimFront ){
            // Always trims from textData.text, not from the current text. If the text is all
            // spaces, the loop finds nothing and the full text is kept.
            ctText.forEachIndexed {i, c ->
                if( ' ' != c ){
                    resetText(ctText.substring(i))
                    return
                }
            }
        }
        resetText(ctText)
    }

    private fun resetText(txt:String){
        text = txt
        textWidth = paint.measureText(txt)
    }

    private var text:String = textData.text

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        paint.alpha = (paintAlpha * alphaRate).toInt()
        canvas.drawText(text, 0f, textY, paint)
    }

    private var textWidth:Float

    private val textY:Float

    override fun width(): Float {
        return textWidth
    }

    override fun height(): Float {
        return textHeight
    }

    override fun canSplit(frontWidth: Float): Boolean {
        return true
    }

    override fun isReady(now: Long): Boolean = true

    override fun readyToDraw(): Boolean = true

    override fun sizeIsFixed(): Boolean = true

    private val textHeight:Float

    private val paint:ZTextPaint

    companion object{

        private fun MakePaint(host:ZHost, prop:ZTTextProperty): ZTextPaint {
            return ZTextPaint(Paint.ANTI_ALIAS_FLAG).also {
                it.textSize = prop.computeTextSize()
                it.color = prop.color()
                it.typeface = prop.font().getTypeface(host.context)
                it.isUnderlineText = prop.underline()
            }
        }

        fun MakeByNewlineSplit(host:ZHost, textData:ZTText):Array<ZCTEntityText>{
            return textData.splitLines().map {
                ZCTEntityText(host, it)
            }.toTypedArray()
        }
    }

    init{
        // text is set at its declaration above this block, so it already holds the data's text
        // when it is measured here.
        paint = MakePaint(host, textData.prop() as ZTTextProperty)
        paintAlpha = Color.alpha(paint.color)
        textHeight = paint.textSize
        textWidth = paint.measureText(text)
        // Half the text size plus the paint's draw offset; for example, size 32 gives 16 plus that
        // offset.
        textY =  textHeight/ 2f + paint.computeTextDrawDY()
    }

}
