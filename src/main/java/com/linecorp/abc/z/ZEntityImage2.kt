/*
 * Draws a ZResImage into a rectangle that is either given or derived from the image's real
 * proportions, resolving that size from any of readyToDraw, sizeIsFixed, drawMeCore or
 * drawWithPaint. Each of these calls _computeSize only while the rect width is not above 0 and the
 * image reports prepared, taking the time from ZSyncTime where none is passed in. readyToDraw
 * answers true when the image can draw at the current rect and otherwise falls back to
 * canLazyLoad. The two ...AndRun methods add host runners that poll these checks and then call
 * back unless the component was recycled.
 */
package com.linecorp.abc.z

import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.spec.path.ZPathPack

@Deprecated("readyToDraw 타이밍에 문제가 있음. ZEntityImage3 사용요망")
open class ZEntityImage2 private constructor(host: ZHost,
                                             val image: ZResImage,
                                             width: Float,
                                             height: Float,
                                             val size: Float,
                                             val sizeIsHeight: Boolean,
                                             val canLazyLoad: Boolean = false): ZEntity(host) {

    constructor(host: ZHost, image: ZResImage, width: Float, height: Float): this(host, image, width, height, height, true)
    /** With canLazyLoad, readyToDraw does not wait for the image: it is drawn once it loads. */
    constructor(host: ZHost, image: ZResImage, size: Float, sizeIsHeight: Boolean = true, canLazyLoad: Boolean = false): this(host, image, 0f, 0f, size, sizeIsHeight, canLazyLoad)
    /**
     * Goes through the size-only constructor, so sizeIsHeight is passed on and canLazyLoad stays
     * false.
     */
    constructor(host: ZHost, url: String, size: Float, sizeIsHeight: Boolean): this(host, host.resourcePool.getUrlImage(url),  size, sizeIsHeight)
    constructor(host: ZHost, pathPackMaker: () -> ZPathPack, size: Float, sizeIsHeight: Boolean): this(host, host.resourcePool.getPathImage(pathPackMaker),  size, sizeIsHeight)
    constructor(host: ZHost, x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float, colors: IntArray, positions: FloatArray, width: Float, height: Float)
            : this(host, host.resourcePool.getLinearGradient(x0Rate, y0Rate, x1Rate, y1Rate, colors, positions), width, height, height, true)

    /**
     * A width above 0 is what sizeIsFixed treats as resolved; size-only constructors start it at
     * 0x0.
     */
    val drawRect = RectF(0f,0f,width, height)

    override fun isReady(now: Long): Boolean = image.isPrepared(now)
    override fun readyToDraw(): Boolean {
        // A true from the image wins over everything else, even when the rect passed is still 0x0.
        if (image.readyToDraw(drawRect.width(), drawRect.height()))
            return true
        // Resolves the size here so that a later poll can ask the image again with the derived
        // rect.
        if (!sizeIsFixed() && isReady(ZSyncTime.currentTimeMillis())) {
            _computeSize()
        }
        // Only reached when the image said no, so without canLazyLoad this is always false.
        return canLazyLoad
    }

    /**
     * Scales the free axis by the image's aspect ratio: size 40 on the height of a 200x100 image
     * gives 80x40, size 50 on the width gives 50x25.
     */
    private fun _computeSize() {
        val myWidth = image.realImageWidth()
        val myHeight = image.realImageHeight()

        val drawWidth: Float
        val drawHeight: Float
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

    override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
        drawMeCore(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }

    /**
     * Returns the Boolean from image.draw, so callers of this variant can see what the image
     * reported.
     */
    fun drawMeCore(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float): Boolean {
        if (!sizeIsFixed() && isReady(now)) {
            _computeSize()
        }
        return image.draw(canvas, now, drawRect, alphaRate)
    }

    fun getBitmapShader(now: Long): BitmapShader? = image.getBitmapShader(now, drawRect)
    /**
     * Nullable here, passing on the image's result as is.
     */
    fun getBitmapShaderScales(now: Long): FloatArray? = image.getBitmapShaderScales(now, drawRect)
    fun drawWithPaint(canvas: Canvas, now: Long, paint: Paint) {
        if (!sizeIsFixed() && isReady(now)) {
            _computeSize()
        }
        image.drawWithPaint(canvas, now, drawRect, paint)
    }

    /**
     * Has a side effect: while unresolved it may compute the rect but still returns false on that
     * call, so a poller sees true one call later.
     */
    override fun sizeIsFixed(): Boolean {
        if (drawRect.width() > 0)
            return true
        if (isReady(ZSyncTime.currentTimeMillis())) {
            _computeSize()
        }
        return false
    }

    override fun width(): Float = drawRect.width()
    override fun height(): Float = drawRect.height()
    /**
     * Relies on sizeIsFixed resolving the rect itself, so the runner's condition needs no separate
     * sizing step.
     */
    fun sizeFixedAndRun(hostComp: ZComponent, after: (width: Float, height: Float) -> Unit) {
        host.addRunner(object : ZRunnerAtComponent(hostComp) {
            override fun afterFinished(now: Long) {
                if (!hostComp.isRecycled()) {
                    after(width(), height())
                }
            }

            override fun isFinishedMoreCondition(now: Long): Boolean {
                return sizeIsFixed()
            }

            override fun initLoop(now: Long) {}
            override fun process(now: Long) {}
        })
    }

    /**
     * For a canLazyLoad entity readyToDraw returns true on every poll, so this condition holds
     * from the first one.
     */
    fun readyToDrawAndRun(hostComp: ZComponent, after: (me: ZEntityImage2) -> Unit) {
        host.addRunner(object : ZRunnerAtComponent(hostComp) {
            override fun afterFinished(now: Long) {
                if (!hostComp.isRecycled()) {
                    after(this@ZEntityImage2)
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
    fun setTryable(bool: Boolean): ZEntityImage2 {
        return this
    }
}
