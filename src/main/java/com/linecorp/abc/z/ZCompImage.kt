/*
 * Draws an image as a component, either at a fixed width and height or at a size derived from one
 * given side and the image's real aspect ratio. The image is clipped to a rectangle, rounded
 * rectangle, top- or right-rounded shape or oval, with an optional stroke outline. The Builder
 * collects options and calls the private constructor. init either applies the fixed size at once
 * or queues a runner that waits for the image to be prepared, computes the size and calls
 * sizeFixAfter; both paths then queue afterSizeFixed, whose runner builds the drawable entity in
 * makeEntityCore and sets _readyToDraw. renderingOver draws a placeholder shape until the entity
 * is ready, then fades it in, and GIF images, when enabled, go through the inner ZEntityGif, which
 * maps the clip path into the image's own pixel space.
 */
package com.linecorp.abc.z

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.z.looper.ZRunnerAtComponent
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResImageUrl

/**
 * A width or height of 0 selects flex sizing: orSize is then the length of the side named by
 * orSizeIsHeight, and the other side follows the image's aspect ratio.
 */
class ZCompImage private constructor(
    host: ZHost,
    private val image: ZResImage,
    width: Float,
    height: Float,
    private val orSize: Float,
    private val orSizeIsHeight: Boolean,
    private val clipType: ClipType,
    private val clipValue: Float,
    private val strokeSize: Float,
    private val strokeColor: Int,
    private val hAlign: ZConst.AlignHorizontal,
    private val vAlign: ZConst.AlignVertical,
    private val isEnableGif: Boolean,
    private val sizeFixAfter: ((ZCompImage) -> Unit)?
) : ZComponent(host, width, height) {
    /**
     * Selects both the clip path shape and which clipped image makeEntityCore asks the resource
     * pool for; clipValue is the corner size for the Round variants and is not used by Oval or
     * None.
     */
    enum class ClipType {
        None,
        Round,
        RoundTop,
        RoundRight,
        Oval
    }

    /**
     * Each clip method overwrites the previous clip choice, so only the last one called takes
     * effect; flexSize and fixSize likewise clear each other's fields.
     */
    class Builder {
        private val host: ZHost
        private val image: ZResImage

        constructor(host: ZHost, image: ZResImage) {
            this.host = host
            this.image = image
        }

        /**
         * Resolves the URL through the host's resource pool, so the image object comes from that
         * pool.
         */
        constructor(host: ZHost, imageUrl: String) {
            this.host = host
            image = host.getResourcePool().getUrlImage(imageUrl)
        }

        private var _clipType: ClipType = ClipType.None
        private var _clipValue = 0f
        private var _size = 0f
        private var _sizeIsHeight = true
        private var _sizeFixAfter: ((ZCompImage) -> Unit)? = null
        private var _fixWidth = 0f
        private var _fixHeight = 0f
        private var _strokeSize = 0f
        private var _strokeColor = 0
        private var _hAlign: ZConst.AlignHorizontal = ZConst.AlignHorizontal.Center
        private var _vAlign: ZConst.AlignVertical = ZConst.AlignVertical.Center
        fun clipRound(round: Float): Builder {
            _clipType = ClipType.Round
            _clipValue = round
            return this
        }

        fun clipRoundTop(round: Float): Builder {
            _clipType = ClipType.RoundTop
            _clipValue = round
            return this
        }

        fun clipRoundRight(round: Float): Builder {
            _clipType = ClipType.RoundRight
            _clipValue = round
            return this
        }

        /**
         * Leaves _clipValue as it was, since Oval does not read it.
         */
        fun clipOval(): Builder {
            _clipType = ClipType.Oval
            return this
        }

        /**
         * Any strokeSize above 0 makes makeEntityCore create a stroke entity; the Builder's own
         * default of 0, kept when stroke is never called, means no outline.
         */
        fun stroke(
            strokeSize: Float = host.computeSizeByDesign(0.5f),
            strokeColor: Int = ZColor.AlphaColor(0xff000000.toInt(), 0.1f)
        ): Builder {
            _strokeSize = strokeSize
            _strokeColor = strokeColor
            return this
        }

        /**
         * Zeroing the fixed size makes the constructor take the flex branch; e.g. size 100 with
         * sizeIsHeight true on a 400x200 image yields 200x100 once the image is prepared.
         */
        fun flexSize(size: Float, sizeIsHeight: Boolean, sizeFixAfter: (ZCompImage) -> Unit): Builder {
            _fixWidth = 0f
            _fixHeight = 0f
            _size = size
            _sizeIsHeight = sizeIsHeight
            _sizeFixAfter = sizeFixAfter
            return this
        }

        /**
         * Width and height must both be above 0 for the constructor to use them directly;
         * otherwise the component falls back to flex sizing with size 0.
         */
        fun fixSize(
            width: Float,
            height: Float,
            hAlign: ZConst.AlignHorizontal = ZConst.AlignHorizontal.Center,
            vAlign: ZConst.AlignVertical = ZConst.AlignVertical.Center
        ): Builder {
            _size = 0f
            _sizeFixAfter = null
            _fixWidth = width
            _fixHeight = height
            _hAlign = hAlign
            _vAlign = vAlign
            return this
        }

        /**
         * Passing false makes a GIF URL image render through the static-image path like any other
         * image.
         */
        fun build(isEnableGif: Boolean = true): ZCompImage {
            return ZCompImage(
                host,
                image,
                _fixWidth,
                _fixHeight,
                _size,
                _sizeIsHeight,
                _clipType,
                _clipValue,
                _strokeSize,
                _strokeColor,
                _hAlign,
                _vAlign,
                isEnableGif,
                _sizeFixAfter
            )
        }
    }

    /**
     * Set only at the end of makeEntityCore and returned by readyToDraw.
     */
    private var _readyToDraw: Boolean

    private var mEntity: ZEntity
    /**
     * Stays null unless strokeSize is above 0.
     */
    private var mEntityStroke: ZEntity? = null
    /**
     * Receives the clip shape once the size is known and is drawn with paintPlaceHolder while the
     * entity is not ready.
     */
    private var mPlaceHolderPath: Path
    private val paintPlaceHolder: Paint
    private val alphaPlaceHolder: Int
    /**
     * Fade-in factor from 0 to 1 that multiplies the alpha; dontWaitShow jumps it to 1 to skip the
     * fade.
     */
    private var showRate: Float

    init {
        if (width > 0 && height > 0) {
            // 给定宽高
            makeSetter(SingleValuePropertyType.Width).set(width)
            makeSetter(SingleValuePropertyType.Height).set(height)
            afterSizeFixed()
        } else {
            // 等着想到获取到真实大小
            host.addRunner(object : ZRunnerAtComponent(this) {
                override fun afterFinished(now: Long) {
                    val rW = image.realImageWidth()
                    val rH = image.realImageHeight()
                    val mySize: Float
                    val mySize1: Float
                    // Example for the height branch: orSize 100 on a 400x200 image gives width 400
                    // * (100 / 200) = 200 and height 100; the width branch swaps the roles.
                    if (orSizeIsHeight) {
                        mySize1 = orSize
                        mySize = rW * (orSize / rH)
                    } else {
                        mySize = orSize
                        mySize1 = rH * (orSize / rW)
                    }
                    makeSetter(SingleValuePropertyType.Width).set(mySize)
                    makeSetter(SingleValuePropertyType.Height).set(mySize1)
                    // The callback runs after both sizes are set, so it sees the final width and
                    // height, and before the entity is built.
                    if (null != sizeFixAfter) {
                        sizeFixAfter.invoke(this@ZCompImage)
                    }
                    afterSizeFixed()
                }

                override fun initLoop(now: Long) {}
                override fun process(now: Long) {}
                override fun isFinishedMoreCondition(now: Long): Boolean {
                    return image.isPrepared(now)
                }
            })
        }
        showRate = 0f
        // A 1x1 rectangle entity serves as mEntity until makeEntityCore replaces it.
        mEntity = ZEntityShapeRect(host, 1f, 1f, 0)
        mPlaceHolderPath = Path()
        paintPlaceHolder = Paint(Paint.ANTI_ALIAS_FLAG)
        paintPlaceHolder.color = 0x14747480
        alphaPlaceHolder = Color.alpha(paintPlaceHolder.color)
        _readyToDraw = false
    }

    private fun afterSizeFixed() {
        // Both sizing branches end here; this runner is also gated on image.isPrepared(now), and
        // its afterFinished builds the entity.
        host.addRunner(object : ZRunnerAtComponent(this) {
            override fun afterFinished(now: Long) {
                makeEntityCore()
            }

            override fun initLoop(now: Long) {}
            override fun process(now: Long) {}
            override fun isFinishedMoreCondition(now: Long): Boolean {
                return image.isPrepared(now)
            }
        })
    }

    private fun makeEntityCore() {
        // Returns a new Path on each call because ZEntityGif rescales and moves the path it
        // receives, so the stroke and placeholder need their own copies.
        val makePath = {
            val path = Path()
            when (clipType) {
                ClipType.Round -> path.addRoundRect(
                    RectF(0f, 0f, width(), height()),
                    clipValue,
                    clipValue,
                    Path.Direction.CW
                )
                // Square bottom corners, with the top corners curved by quadratic arcs of size
                // clipValue.
                ClipType.RoundTop -> {
                    path.moveTo(0f, height())
                    path.lineTo(0f, clipValue)
                    path.quadTo(0f, 0f, clipValue, 0f)
                    path.lineTo(width() - clipValue, 0f)
                    path.quadTo(width(), 0f, width(), clipValue)
                    path.lineTo(width(), height())
                    path.close()
                }
                // Square left corners, with the right corners curved by quadratic arcs of size
                // clipValue.
                ClipType.RoundRight -> {
                    path.moveTo(0f, 0f)
                    path.lineTo(width() - clipValue, 0f)
                    path.quadTo(width(), 0f, width(), clipValue)
                    path.lineTo(width(), height() - clipValue)
                    path.quadTo(width(), height(), width() - clipValue, height())
                    path.lineTo(0f, height())
                    path.close()
                }
                ClipType.Oval -> path.addOval(RectF(0f, 0f, width(), height()), Path.Direction.CW)
                ClipType.None -> path.addRect(RectF(0f, 0f, width(), height()), Path.Direction.CW)
            }
            path
        }
        val newEntity: ZEntity
        // GIF playback takes the clip path at draw time, while static images are requested already
        // clipped from the resource pool.
        if (isEnableGif && image is ZResImageUrl && image.isGif()) {
            newEntity = ZEntityGif(host, image, makePath.invoke(), hAlign, vAlign)
        } else {
            newEntity = when (clipType) {
                // The corner size is passed as a fraction of height, e.g. clipValue 10 on a
                // 100-tall component gives 0.1.
                ClipType.Round -> ZEntityImage(
                    host, host.getResourcePool().getRoundRectClipImage(
                        image,
                        width(),
                        height(),
                        clipValue.toFloat() / height(),
                        true,
                        hAlign,
                        vAlign
                    ), width(), height()
                )
                ClipType.RoundTop -> ZEntityImage(
                    host, host.getResourcePool().getTopRoundRectClipImage(
                        image,
                        0,
                        width(),
                        height(),
                        clipValue.toFloat() / height(),
                        true,
                        hAlign,
                        vAlign
                    ), width(), height()
                )
                ClipType.RoundRight -> ZEntityImage(
                    host, host.getResourcePool().getRightRoundRectClipImage(
                        image,
                        0,
                        width(),
                        height(),
                        clipValue.toFloat() / height(),
                        true,
                        hAlign,
                        vAlign
                    ), width(), height()
                )
                ClipType.Oval -> ZEntityImage(
                    host, host.getResourcePool().getOvalClipImage(
                        image, 0, width(), height(), hAlign, vAlign
                    ), width(), height()
                )
                ClipType.None -> ZEntityImage(host, image, width(), height())
            }
        }
        mEntity = newEntity
        // The stroke outlines the same shape that clips the image.
        if (strokeSize > 0) {
            mEntityStroke =
                ZEntityStrokePath.Make(host, makePath.invoke(), strokeColor, strokeSize.toFloat())
        }
        // addPath appends, so the placeholder shape is added here to the Path created empty in
        // init.
        mPlaceHolderPath.addPath(makePath.invoke())
        _readyToDraw = true
        // Notifies the host of a change now that the component can draw.
        host.applyUIChanged("dsklfjdlaskjfdlas")
    }

    override fun readyToDraw(): Boolean {
        return _readyToDraw
    }

    fun dontWaitShow() {
        showRate = 1f
    }

    override fun renderingOver(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // Nothing, including the stroke, is drawn when the component's absolute bounds fall
        // outside the host viewport.
        if (host.isInHostViewport(myAbsX, myAbsY, myAbsX + width(), myAbsY + height())) {
            if (showRate < 1) {
                // Placeholder alpha follows the inherited alpha rate so it fades together with its
                // parents.
                if (!mEntity.readyToDraw()) {
                    paintPlaceHolder.setAlpha((alphaPlaceHolder * computedAlphaRate).toInt())
                    canvas.drawPath(mPlaceHolderPath, paintPlaceHolder)
                } else {
                    // Each frame adds 0.1, so the image reaches full opacity on the tenth drawn
                    // frame after the entity becomes ready: 0.1, 0.2 up to 1.0.
                    showRate += 0.1f
                    if (showRate > 1) {
                        showRate = 1f
                    }
                    mEntity.draw(
                        canvas,
                        now,
                        renderCount,
                        computedAlphaRate * showRate,
                        myAbsX,
                        myAbsY
                    )
                }
                // Called on every frame while showRate is below 1, keeping the host informed that
                // the placeholder or fade is still changing.
                host.applyUIChanged("dslfkdjslkfdskfjd")
            } else {
                mEntity.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
            val mEntityStroke = this.mEntityStroke
            if (null != mEntityStroke) {
                // The stroke uses the unfaded alpha, so the outline appears at full strength
                // during the placeholder and fade-in frames.
                mEntityStroke.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
        }
    }

    /**
     * Plays an animated GIF through the resource pool, clipped to the component shape after that
     * shape is mapped into the GIF's pixel space.
     */
    inner class ZEntityGif(
        host: ZHost,
        val image: ZResImageUrl,
        val clipPath: Path,
        hAlign: ZConst.AlignHorizontal,
        vAlign: ZConst.AlignVertical
    ) : ZEntity(host) {
        private val mWidth: Float
        private val mHeight: Float
        private val mDx: Float
        private val mDy: Float
        private val mScaleX: Float
        private val mScaleY: Float
        val paint: Paint

        init {
            // 把 path 缩放到图片坐标系，再按对齐方式移动
            val rectF = RectF()
            clipPath.computeBounds(rectF, true)
            // The entity's size is the original path bounds, captured before the path is rescaled.
            mWidth = rectF.width()
            mHeight = rectF.height()
            val rW = image.realImageWidth()
            val rH = image.realImageHeight()
            val wRate = rW / mWidth
            val hRate = rH / mHeight
            // The smaller ratio keeps the scaled path inside the image: a 200x100 path on a
            // 400x300 image gives rates 2 and 3, so rate 2 makes it 400x200.
            var rate = if (wRate < hRate) {
                wRate
            } else {
                hRate
            }
            ZPathTool.PathResize(clipPath, rate * mWidth, rate * mHeight)
            clipPath.computeBounds(rectF, true)
            val mWW = rectF.width()
            val mHH = rectF.height()
            var xx = 0f
            var yy = 0f
            // Left and Top alignments fall to the else branches and keep offset 0; in the example,
            // vertical Center gives yy = (300 - 200) / 2 = 50.
            xx = when (hAlign) {
                ZConst.AlignHorizontal.Center -> {
                    (rW - mWW) / 2f
                }
                ZConst.AlignHorizontal.Right -> {
                    rW - mWW
                }
                else -> {
                    0f
                }
            }
            yy = when (vAlign) {
                ZConst.AlignVertical.Center -> {
                    (rH - mHH) / 2f
                }
                ZConst.AlignVertical.Bottom -> {
                    rH - mHH
                }
                else -> {
                    0f
                }
            }
            ZPathTool.PathMoveTo(clipPath, xx, yy)
            clipPath.computeBounds(rectF, true)
            // The offsets are read back from the moved path's bounds rather than taken from xx and
            // yy.
            mDx = rectF.left
            mDy = rectF.top
            // Inverting the rate maps image pixels back to component units, 0.5 in the example.
            rate = 1f / rate
            mScaleX = rate
            mScaleY = rate
            paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        }

        override fun width(): Float {
            return mWidth
        }

        override fun height(): Float {
            return mHeight
        }

        override fun sizeIsFixed(): Boolean {
            return true
        }

        override fun isReady(now: Long): Boolean {
            return true
        }

        override fun readyToDraw(): Boolean {
            return true
        }

        override fun drawMe(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            alphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            paint.setAlpha((255 * alphaRate).toInt())
            canvas.save()
            // Shifts by the clip offset scaled to component units, e.g. (0, -25) for the example's
            // offset of (0, 50) at scale 0.5.
            canvas.translate(-mDx * mScaleX, -mDy * mScaleY)
            host.getResourcePool().drawGifAnimation(
                image,
                canvas,
                now,
                clipPath,
                mScaleX,
                mScaleY,
                alphaRate
            )
            // restore pairs with save so the translation does not carry over to later drawing.
            canvas.restore()
            // Reported on every draw, so the host keeps being told of changes while the GIF
            // animates.
            host.applyUIChanged("sadkfjldaskjfl")
        }
    }
}
