/*
 * Draws a ZResImage into a rectangle that is either given up front or derived from the image's
 * real proportions once the image reports it is prepared. Constructors that take only a size start
 * the rect at 0x0, and resolveSize fills it in on the first draw or sizing poll after isReady
 * turns true. sizeFixedAndRun and readyToDrawAndRun add runners to the host that poll until the
 * size is resolved or the image can draw, then call back unless the component was recycled. The
 * shader and paint helpers read drawRect as it stands.
 */
package com.linecorp.abc.z

import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.font.ZFontPool
import com.linecorp.abc.z.spec.path.ZPathPack

@Deprecated("Asset을 다루는데 타이밍 관련 이슈가 있어서 ZEntityImage2 로 변경")
open class ZEntityImage private constructor( host: ZHost,
                                            val image: ZResImage,
                                            width: Float,
                                            height: Float,
                                            val size: Float,
                                            val sizeIsHeight: Boolean) : ZEntity(host) {

    /**
     * Here the height also serves as size, so passing a width of 0 makes resolveSize derive the
     * width from the image while keeping that height.
     */
    constructor(host: ZHost, image: ZResImage, width: Float, height: Float): this(host, image, width, height, height, true)
    /**
     * Starts from a 0x0 rect, so the other axis is derived from size once the image is prepared.
     */
    constructor(host: ZHost, image: ZResImage, size: Float, sizeIsHeight: Boolean): this(host, image, 0f, 0f, size, sizeIsHeight)
    constructor(host: ZHost, url: String, size: Float, sizeIsHeight: Boolean): this(host, host.resourcePool.getUrlImage(url),  size, sizeIsHeight)
    constructor(host: ZHost, pathPackMaker: () -> ZPathPack, size: Float, sizeIsHeight: Boolean): this(host, host.resourcePool.getPathImage(pathPackMaker),  size, sizeIsHeight)
    /**
     * Gradient image from the resource pool, drawn at a fixed width x height; the rates, colors
     * and positions go straight to getLinearGradient.
     */
    constructor(host: ZHost, x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float, colors: IntArray, positions: FloatArray, width: Float, height: Float)
            : this(host, host.resourcePool.getLinearGradient(x0Rate, y0Rate, x1Rate, y1Rate, colors, positions), width, height, height, true)

    companion object {
        // Looks the font up by id in the pool's fontPool, then builds a text path image whose
        // height is textHeight.
        fun MakeTextImageEntity(host: ZHost, text: String, textHeight: Float, fontId: Int, color: Int): ZEntityImage
                = MakeTextImageEntity(host, text, textHeight, host.resourcePool.fontPool.get(fontId), color)
        fun MakeTextImageEntity(host: ZHost, text: String, textHeight: Float, font: ZFontPool.ZFont, color: Int): ZEntityImage
                = ZEntityImage(host, host.resourcePool.getTextPathImage(text, textHeight, font, color), textHeight, true)
    }

    /**
     * Shared bounds for drawing, shaders and width()/height(); a width above 0 is what sizeIsFixed
     * counts as a resolved size.
     */
    val drawRect = RectF(0f,0f,width, height)

    override fun isReady(now: Long): Boolean = image.isPrepared(now)
    /**
     * Passes the current rect, which stays 0x0 for size-only constructors until resolveSize has
     * run.
     */
    override fun readyToDraw(): Boolean {
        return image.readyToDraw(drawRect.width(), drawRect.height())
    }

    /**
     * Size resolution is tried before every draw, so the first frame after the image is prepared
     * already uses the derived rect.
     */
    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        resolveSize(now)
        image.draw(canvas, now, drawRect, alphaRate)
    }

    private fun resolveSize(now: Long) {
        // Runs only until a positive width is set; after that the rect is reused unchanged. If the
        // computed width comes out as 0, this repeats on every call.
        if (!sizeIsFixed() && isReady(now)) {
            val myWidth = image.realImageWidth()
            val myHeight = image.realImageHeight()

            val drawWidth: Float
            val drawHeight: Float
            // Scales the free axis by the image's aspect ratio: size 40 on the height of a 200x100
            // image gives 80x40, size 50 on the width gives 50x25.
            if (sizeIsHeight) {
                drawHeight = size
                drawWidth = myWidth * (drawHeight / myHeight)
            }
            else {
                drawWidth = size
                drawHeight = drawWidth / myWidth * myHeight
            }
            drawRect.set(0f,0f,drawWidth, drawHeight)
        }
    }
    /**
     * Uses drawRect as it stands. In this class the size is resolved only inside drawMe or while a sizeFixedAndRun runner waits.
     */
    fun getBitmapShader(now: Long): BitmapShader? = image.getBitmapShader(now, drawRect)
    fun getBitmapShaderScales(now: Long): FloatArray = image.getBitmapShaderScales(now, drawRect)
    fun drawWithPaint(canvas: Canvas, now: Long, paint: Paint) {
        image.drawWithPaint(canvas, now, drawRect, paint)
    }

    override fun sizeIsFixed(): Boolean = drawRect.width() > 0
    override fun width(): Float = drawRect.width()
    override fun height(): Float = drawRect.height()
    /**
     * The runner's extra finish condition calls resolveSize on each poll and holds once the width
     * is above 0, so the callback gets the resolved width and height.
     */
    fun sizeFixedAndRun(hostComp: ZComponent, after: (width: Float, height: Float) -> Unit) {
        host.addRunner(object : ZRunnerAtComponent(hostComp) {
            override fun afterFinished(now: Long) {
                // The callback is skipped if the owning component was recycled while waiting.
                if (!hostComp.isRecycled()) {
                    after(width(), height())
                }
            }

            override fun isFinishedMoreCondition(now: Long): Boolean {
                resolveSize(now)
                return sizeIsFixed()
            }

            override fun initLoop(now: Long) {}
            override fun process(now: Long) {}
        })
    }

    /**
     * readyToDraw here only forwards the current drawRect and does not resolve it, so the rect it
     * checks stays 0x0 until drawMe or sizeFixedAndRun has resolved the size.
     */
    fun readyToDrawAndRun(hostComp: ZComponent, after: (me: ZEntityImage) -> Unit) {
        host.addRunner(object : ZRunnerAtComponent(hostComp) {
            override fun afterFinished(now: Long) {
                if (!hostComp.isRecycled()) {
                    after(this@ZEntityImage)
                }
            }

            override fun isFinishedMoreCondition(now: Long): Boolean {
                return readyToDraw()
            }

            override fun initLoop(now: Long) {}
            override fun process(now: Long) {}
        })
    }
    @Deprecated("아무 일도 하지 않음!! 제거 요망")
    fun setTryable(bool: Boolean): ZEntityImage {
        return this
    }
}
