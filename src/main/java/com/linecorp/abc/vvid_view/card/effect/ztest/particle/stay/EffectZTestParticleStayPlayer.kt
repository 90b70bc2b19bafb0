/*
 * Turns a text glyph into a cloud of stars. makeShape draws a glyph in black into a 200x200
 * bitmap. shot samples random pixels of that bitmap and maps each opaque hit into a square centred
 * on the card, adding a star there. play resets the start time, increments playGen and fires shot,
 * which reschedules itself through the pool's live host while isPlay is set. stop only clears
 * isPlay, so a shot already scheduled can add one more batch but schedules no further one.
 */
package com.linecorp.abc.vvid_view.card.effect.ztest.particle.stay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.EffectZTestParticleParticlePoolTwinkleStar
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ease.VEasing

class EffectZTestParticleStayPlayer(val host: ZHost, private val pool: EffectZTestParticleParticlePoolTwinkleStar, val width:Float, val height:Float) {
    private var isPlay = false
    private var playStartTime = 0.0
    private var playGen = 0
    private val bmpSize = 200
    private val bmp:Bitmap
    private val mRect: RectF
    private val shapeTags = arrayOf(
        "\u2665",
        "\u2605")
    private var _idx = 0
    init {
        bmp = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888)
        val tmpSize = width * 0.9f
        // The target square is 90 percent of the card width on each side and is centred. For a
        // 400x600 card it spans x 20 to 380 and y 120 to 480.
        mRect = RectF(0f, 0f, tmpSize, tmpSize)
        mRect.offsetTo((width - mRect.width())/2.0f, (height - mRect.height())/2.0f)
        // Draws shape 0 up front, then sets _idx to -1 so the next makeShape call, even
        // makeShape(0), draws again.
        makeShape(0)
        _idx = -1
    }

    private fun makeShape(index: Int) {
        // Skips redrawing when the bitmap already holds this index. The index wraps over shapeTags
        // by modulo.
        if(_idx != index){
            _idx = index
            val s = shapeTags[index%shapeTags.size]
            val path = Path()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.typeface = host.resourcePool.fontPool.get(VFont.title20.font).getTypeface(host.context)
            paint.getTextPath(s, 0, s.length, 0f, 0f, path)
            // The glyph path is scaled to 80 percent of bmpSize, then moved so its bounds sit
            // centred in the bitmap.
            ZPathTool.PathResize(path, bmpSize * 0.8f, false)
            val rectF = RectF()
            path.computeBounds(rectF, true)
            ZPathTool.PathMoveTo(path, (bmpSize - rectF.width())/2.0f, (bmpSize - rectF.height())/2.0f)
            val _p = Paint(Paint.ANTI_ALIAS_FLAG)
            _p.color = Color.BLACK
            // Clears the previous glyph first, because shot treats every non-transparent pixel as
            // part of the shape.
            bmp.eraseColor(Color.TRANSPARENT)
            val c = Canvas(bmp)
            c.drawPath(path, _p)
        }

    }
    fun play(idx:Int = 0){
        isPlay = true
        playStartTime = ZSyncTime.currentTimeMillis().toDouble()
        makeShape(idx)
        playGen++
        shot()
    }
    fun stop(){
        isPlay = false
    }
    private val showDuration = 2000.0
    private val showEasing = VEasing.EaseOutCubic
    private fun shot(){
        val now = ZSyncTime.currentTimeMillis().toDouble()
        val showRate = showEasing.compute(now - playStartTime, showDuration).toFloat()
        // Takes 100 random pixel samples per shot. Only hits on the glyph add a star, so the
        // number of stars per shot depends on how much of the bitmap the glyph covers.
        for(i in 0 until 100){
            val bx = ZFunc.MAKE_RANDOM_INT(0, bmpSize-1)
            val by = ZFunc.MAKE_RANDOM_INT(0, bmpSize-1)
            if(bmp.getPixel(bx, by) != Color.TRANSPARENT){
                val x = mRect.left + mRect.width() * (bx)/bmpSize
                val y = mRect.top + mRect.height() * (by)/bmpSize
                // While showRate is in [0,1), each star is pushed away from the square centre by
                // (1 - showRate) * 5 times its offset. At showRate 0.5, a point 100 right of
                // centre lands 350 right, so the shape draws inward over time.
                if(showRate >= 0 && showRate < 1) {
                    pool.addAStar(x + (x - mRect.centerX()) * (1-showRate) * 5f, y + (y - mRect.centerY()) * (1-showRate) * 5f, 0f)
                }else{
                    pool.addAStar(x, y, 0f)
                }
            }
        }
        if(isPlay) {
            // Captures the generation so that a callback from an earlier play does nothing once a
            // newer play has incremented playGen.
            val gen = playGen
            pool.liveHost.waitAndRunWhileAlive { if(gen == playGen) shot() }
        }
        // Changes glyph every 3000 ms after an initial 3000 ms. At 5999 ms idx is 0, at 6000 ms it
        // is 1 (the second glyph), and at 9000 ms it is 2, which wraps back to the first.
        val idx = ((now - playStartTime - 3000)/3000.0).toInt()
        makeShape(if(idx > 0){idx}else{0})
    }
    /**
     * Recycles the glyph bitmap; EffectZTestParticleStay.recycleMe calls this.
     */
    fun recycleMe() {
        bmp.recycle()
    }
}
