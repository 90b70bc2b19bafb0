/*
 * Runs a rub-to-reveal card over a looping list of images: strokes paint the next image into a
 * card-sized copy of the current one through a bitmap shader. __setCursor waits for the following
 * image, then initBitmaps builds the shader and that copy, and onTouch draws each move segment
 * there and on a tiny check grid. When check finds more than half the grid marked, change blocks
 * touches, fades the next image in over 300 ms, then calls __setCursor one step on, which resets
 * the fade and repeats the cycle.
 */
package com.linecorp.abc.vvid_view.card.effect.rub

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataRub
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.spec.ZUnit

class EffectRub(atComp: CardEffect, cardRect: RectF, round: Float, private val brush: VMBundleCardContentsDataRub.Brush, imageUrls: ArrayList<String>)
    : EffectRenderer(atComp, cardRect, round, true) {

    override fun getCommonGuideSpec(): CommonGuideSpec {
        return CommonGuideSpec(atComp.host.resourcePool.ASSET_PREFIX + "vvid_view/card/rub/card_guide_rub.png")
    }

    /**
     * Card-sized, centre-cropped image per URL in list order; entities wraps the same images by
     * index.
     */
    internal val reses:Array<ZResImage>
    private val entities: Array<ZEntityImage>
    /**
     * True only between a finished initBitmaps and the next change; onTouch ignores strokes while
     * it is false.
     */
    internal var isDrawable = false
    internal var cursor = 0
    private var cursorNext:Int = 0
    private var _isReady = false
    private val size:Int
    /**
     * Wraps by a single lap: with size 3, 3 gives 0 and -1 gives 2, but 7 comes back as 4.
     */
    internal fun loopCursor(v:Int):Int{
        if(v>=size)return v-size
        else if(v<0)return v+size
        return v
    }
    fun canDrawTheCursor(c:Int = cursor):Boolean
        = entities[loopCursor(c)].readyToDraw() && entities[loopCursor(c+1)].readyToDraw()
    init {
        val size = imageUrls.size
        reses = Array(size, {
            host.resourcePool.getRectClipImage(host.resourcePool.getUrlImage(imageUrls[it]),
                    width, height,
                    ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)
        })
        entities = Array(reses.size, {
            ZEntityImage(host, reses[it], width, height)
        })
        this.size = imageUrls.size
        cursorNext = loopCursor(cursor+1)


    }
    /**
     * A 1x1 placeholder until initBitmaps swaps in a card-sized copy of the current image, which
     * strokes then paint over.
     */
    private var erasedBitmap:Bitmap = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888)
    private var eraseCanvas:Canvas
    internal val mNextRealImageAlpha:ZUnit
    val pBlend:Paint
    init{
        eraseCanvas = Canvas(erasedBitmap)
    }
    /**
     * Check grid 5 px wide that keeps the card's aspect: a 500x800 card gives 5/500*800 = 8, so
     * 5x8 cells.
     */
    private val bmpCheck = Bitmap.createBitmap(5,(height * (5/width)).toInt(),Bitmap.Config.ARGB_8888)
    init {
        pBlend = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        __setCursor(0)
        mNextRealImageAlpha = ZUnit(0f,0f,1f)
    }
    private val clipPath = Path().apply{ this.addRoundRect(RectF(0f,0f,width,height),round,round,Path.Direction.CW) }
    override fun onStarted() {
        atComp.uiOpen(false)
    }

    /**
     * Recycles both input bitmaps after copying them, so callers must not touch them again.
     */
    internal fun initBitmaps(beforeBmp:Bitmap,nextBmp:Bitmap){
        val tWidth = width
        val tHeight = height
        val mCardRect = RectF(0f,0f,width,height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val mCardRectWidth = width
        val mCardRectHeight = height
        // With the scaled next image as pBlend's shader, a pBlend stroke paints that image's
        // pixels at the same spot rather than a flat colour.
        pBlend.shader = BitmapShader(
                Bitmap.createBitmap(tWidth.toInt(), tHeight.toInt(), Bitmap.Config.ARGB_8888).apply {
                    val tmpCanvas = Canvas(this)
                    tmpCanvas.drawBitmap(nextBmp, null, mCardRect, paint)
                    nextBmp.recycle()
                },Shader.TileMode.MIRROR,Shader.TileMode.MIRROR)

        // A fresh copy of the before image replaces the old bitmap, wiping out all earlier
        // strokes.
        erasedBitmap.recycle()
        erasedBitmap = Bitmap.createBitmap(mCardRectWidth.toInt(),mCardRectHeight.toInt(),Bitmap.Config.ARGB_8888)
        eraseCanvas = Canvas(erasedBitmap)
        eraseCanvas.drawBitmap(beforeBmp,null,RectF(0f,0f,width,height),paint)
        beforeBmp.recycle()
    }

    override fun recycleMe() {
        erasedBitmap.recycle()
        bmpCheck.recycle()
    }

    override fun isReady():Boolean{
        if(_isReady) return true
        _isReady = canDrawTheCursor(0)
        return _isReady
    }

    /**
     * Stops rubbing and clears the grid, fades the next image in over 300 ms with EaseInCirc, then
     * advances the cursor by one.
     */
    fun change(){
        isDrawable = false
        bmpCheck.eraseColor(Color.TRANSPARENT)
        host.addMotion(ZMotionComp.ValueTo(host,300L,
                VEasing.EaseInCirc,mNextRealImageAlpha.getter,mNextRealImageAlpha.makeSetter(), 1f,
                ZMotionWaitAndRun(host, 0L) {__setCursor(cursor+1)}))
    }

    /**
     * The runner waits on the image after c before rebuilding; if either bitmap comes back null it
     * queues itself again with the same c, leaving isDrawable false.
     */
    fun __setCursor(c:Int){
        host.addRunner(object : ZRunnerAtComponent(atComp) {
            override fun isFinishedMoreCondition(now: Long): Boolean {
                return reses[loopCursor(c+1)].readyToDraw(width, height)
            }

            override fun afterFinished(now: Long) {
                // The overlay is hidden in the same step that the base becomes image c, the one
                // just faded in.
                mNextRealImageAlpha.makeSetter().set(0f)
                cursor = loopCursor(c)
                cursorNext = loopCursor(cursor+1)
                val before = reses[cursor].makeBitmap(width,height)
                val next = reses[cursorNext].makeBitmap(width,height)
                if(next != null && before != null) {
                    initBitmaps(before, next)
                    isDrawable = true
                }else __setCursor(c)
            }

            override fun process(now: Long) {}
            override fun initLoop(now: Long) {}
        })
    }

    override fun drawMeUnderEffect(canvas: Canvas, now:Long,  renderCount: Long, computedAlphaRate:Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawBitmap(erasedBitmap,0f,0f,null)
        canvas.restore()
    }

    private val pCheck:Paint
    init{
        val TRANS_COLOR = 0xFFFFFFFF.toInt()
        // A 500 px wide card gives 100 px strokes for CLEAR and 60 px otherwise; SMOOTH adds a
        // blur half that width, 30 px.
        val TWICE_OF_BRUSH_WIDTH = (if(brush == VMBundleCardContentsDataRub.Brush.CLEAR) 0.2f else 0.12f) * width
        pBlend.apply {
            style = Paint.Style.STROKE
            strokeWidth = TWICE_OF_BRUSH_WIDTH
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = TRANS_COLOR
            if (brush == VMBundleCardContentsDataRub.Brush.SMOOTH) {
                setShadowLayer(strokeWidth * 0.5f, 0f, 0f, TRANS_COLOR)
            }
        }
        // Same stroke shape with no shader or shadow, so any stroke leaves solid pixels in the
        // grid.
        pCheck = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = pBlend.strokeWidth
            strokeCap = pBlend.strokeCap
            strokeJoin = pBlend.strokeJoin
            color = pBlend.color
        }
    }
    /**
     * Non-CLEAR brushes draw each segment three times so partly transparent edges build up; CLEAR
     * draws once.
     */
    private val eraseCount = if(brush != VMBundleCardContentsDataRub.Brush.CLEAR) 3 else 1

    override fun drawMeOverBitmap(canvas: Canvas, now:Long,  renderCount: Long, computedAlphaRate:Float, myAbsX: Float, myAbsY: Float) {
        // Only nonzero while change is fading the next image in; its alpha is scaled by
        // computedAlphaRate.
        if(mNextRealImageAlpha.value()>0f){
            canvas.save()
            canvas.clipPath(clipPath)
            val nextImageNow = entities[cursorNext]
            nextImageNow.draw(canvas,now, renderCount,mNextRealImageAlpha.value() * computedAlphaRate, myAbsX, myAbsY)
            canvas.restore()
        }
    }

    override fun isNeedDrawAtBitmap() = false
    override fun drawAtBitmap(canvas: Canvas, now:Long,  renderCount: Long, computedAlphaRate:Float, myAbsX: Float, myAbsY: Float) {

    }

    private var isErasing = false
    private var downX = 0f
    private var downY = 0f
    val canvasCheck = Canvas(bmpCheck)
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if(!isReady())return true
        // While a pair is being prepared the point is tracked but the stroke ends, so rubbing
        // needs a fresh ACTION_DOWN and never joins a stale point.
        if(!isDrawable){
            downX = relativeEvx
            downY = relativeEvy
            isErasing = false
            return true
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = relativeEvx
                downY = relativeEvy
                isErasing = true
            }
            MotionEvent.ACTION_MOVE -> {
                if(isErasing) {
                    for(i in 0 until eraseCount)
                        eraseCanvas.drawLine(downX,downY, relativeEvx, relativeEvy, pBlend)
                    // The segment is scaled about the origin into the grid, stroke width too: 60
                    // px times 0.01 is 0.6 px.
                    canvasCheck.save()
                    canvasCheck.scale(checkScaleX, checkScaleY, 0f, 0f)
                    canvasCheck.drawLine(downX,downY, relativeEvx, relativeEvy, pCheck)
                    canvasCheck.restore()
                }
                downX = relativeEvx
                downY = relativeEvy
                check()
            }
        }
        return true
    }

    val checkRect = RectF(0f,0f,bmpCheck.width.toFloat(),bmpCheck.height.toFloat())
    /**
     * Half of the grid: 5x8 = 40 cells gives 20, so change fires at 21 marked cells.
     */
    val completeCount = (bmpCheck.width * bmpCheck.height * 0.5f).toInt()
    val checkScaleX:Float = checkRect.width()/width
    val checkScaleY:Float = checkRect.height()/height

    // Counts the rubbed pixels in the downscaled check bitmap
    private fun check(){
        var cnt = 0
        for(i in 0 until bmpCheck.width){
            for(j in 0 until bmpCheck.height){
                if(bmpCheck.getPixel(i,j)!=Color.TRANSPARENT) ++cnt
            }
        }
        if(cnt>0){
            atComp.hideGuide()
        }
        // change clears isDrawable, so onTouch stops calling check until the next pair is ready.
        if(cnt>completeCount){
            change()
        }
    }
}
