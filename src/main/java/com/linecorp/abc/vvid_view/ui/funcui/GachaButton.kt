/*
 * Draws a pill-shaped gacha button with a tag label and a card count, a drop-shadow image, a
 * gradient fill, a border whose gradient circles the shape, and a recurring diagonal light sweep.
 * Construction scales the paths to the given width, takes the height from their bounds, and
 * prepares cached images, paints and rectangles. Each frame, renderingCore draws the shadow, fill,
 * border and children, and advances the border gradient. renderingOver then draws the sweep above
 * the children. setEnable only records the flag and dims or restores the labels.
 */
package com.linecorp.abc.vvid_view.ui.funcui

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.effect.EffectPaint
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.ZResImage

class GachaButton(
        val viewHost: ViewHost,
        width: Float,
        val collectionData: VMDataCollection,
        tagString: String,
        val cardCountString: String,
        val readyAfter: (GachaButton.() -> Unit)? = null
) : ZComponent(viewHost, width, 0f) {

    /**
     * The shape is kept as a string as well as a path because the clip-image builder below takes
     * the raw path string.
     */
    private val PathStrShape = "M 27.5 0 C 12.29959 0 0 12.2996 0 27.5 C 0 42.7004 12.29959 55 27.5 55 L 66.5 55 C 81.70041 55 94 42.7004 94 27.5 C 94 12.2996 81.70041 0 66.5 0 L 27.5 0 z "
    private val PathBorder = ZPathTool.makePath("M 27.5 0 C 12.29959 0 0 12.2996 0 27.5 C 0 42.7004 12.29959 55 27.5 55 L 66.5 55 C 81.70041 55 94 42.7004 94 27.5 C 94 12.2996 81.70041 0 66.5 0 L 27.5 0 z M 27.5 4 L 66.5 4 C 79.55359 4 90 14.4464 90 27.5 C 90 40.5536 79.55359 51 66.5 51 L 27.5 51 C 14.44641 51 4 40.5536 4 27.5 C 4 14.4464 14.44641 4 27.5 4 z ")
    private val PathShape = ZPathTool.makePath(PathStrShape)
    /**
     * Bounds of the resized border path; every drawing rectangle and gradient size is measured
     * from it.
     */
    private val mRect = RectF()
    private val backImage: ZResImage
    private val pBorder: Paint
    private val borderShapePathMeasure: PathMeasure
    private val borderShapePathLen: Float
    private val borderGradStartPos: FloatArray
    private val borderShapeTan: FloatArray
    /**
     * Fraction of the measured perimeter where the border gradient starts, kept within 0 to 1 by
     * borderTouch.
     */
    private var gradStartRate: Float = 0f

    private val tag: ZComponent
    private val tagCount: ZComponent

    private val bgShadow: ZResImage
    private val bgShadowRect: RectF
    val pOverlay: EffectPaint
    val gradRect: RectF
    private val overLightEase = ZEasingComputer.getCubicBezierEase()
    private val overLightDuration = 600.0
    private val overLightDelay = 400.0
    /**
     * One light cycle lasts 1000 ms: 600 ms of sweep, then 400 ms of delay.
     */
    private val overLightTotal = (overLightDuration + overLightDelay).toInt()

    var gachaEnabled = true
        private set

    init {
        // Both paths must be resized and moved to the origin before computeBounds, or mRect and
        // the height would come from the unscaled path.
        ZPathTool.PathResize(PathBorder, width, false)
        ZPathTool.PathResize(PathShape, width, false)
        ZPathTool.PathMoveTo(PathBorder, 0f, 0f)
        ZPathTool.PathMoveTo(PathShape, 0f, 0f)
        PathBorder.computeBounds(mRect, true)
        // The height is not a constructor argument; it must be set here, before readyAfter runs
        // and before the label layout reads height().
        makeSetter(SingleValuePropertyType.Height).set(mRect.height())

        readyAfter?.invoke(this)

        val grad1 = if (collectionData.isWhite()) {
            VColor.systemWhite.blendAlpha(0.3f).value
        } else {
            VColor.systemBlack.blendAlpha(0.3f).value
        }

        // The fade direction flips with isWhite: for white data the main color rises from
        // transparent, and otherwise it fades out toward transparent.
        val grad2colors = if (collectionData.isWhite()) {
            intArrayOf(
                    ZColor.AlphaColor(collectionData.mainColor(), 0f),
                    collectionData.mainColor()
            )
        } else {
            intArrayOf(
                    collectionData.mainColor(),
                    ZColor.AlphaColor(collectionData.mainColor(), 0f)
            )
        }
        // The gradient layer is combined with the round-rect layer using DST_OVER, then clipped by
        // the shape string, so the cached fill follows the button outline.
        backImage = viewHost.resourcePool.getClipImage(
                viewHost.resourcePool.getBlendedImage(
                        viewHost.resourcePool.getLinearGradient(
                                0f, 0f, 0f, 1f, grad2colors, floatArrayOf(0f, 1f),
                                mRect.width(), mRect.height()
                        ),
                        viewHost.resourcePool.getRoundRectShapeImage(
                                mRect.width(), mRect.height(), 0f, true, grad1
                        ) as ZResImage,
                        PorterDuff.Mode.DST_OVER
                ) as ZResImage,
                0,
                PathStrShape, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
        ) as ZResImage

        // Border Gradation
        pBorder = Paint(Paint.ANTI_ALIAS_FLAG)
        pBorder.color = collectionData.subColor()
        val rectPath = Path()
        rectPath.addRect(mRect, Path.Direction.CW)
        // The gradient origin travels around the rectangle of mRect, not the curved border;
        // because the path is closed, the length covers all four sides, 2 × (width + height).
        borderShapePathMeasure = PathMeasure(rectPath, true)
        borderShapePathLen = borderShapePathMeasure.length
        borderGradStartPos = floatArrayOf(0f, 0f)
        borderShapeTan = floatArrayOf(0f, 0f)

        tag = VFont.gachaTag20.makeOneLineComponent(host, VColor.labelPrimary, tagString)
        tagCount = VFont.gachaCount8.makeOneLineComponent(host, VColor.labelPrimary, cardCountString)

        // Centers the tag and count stack inside the button and lifts tagCount so it overlaps the
        // bottom of tag by size(3f).
        ZCompLayoutStack(host) {
            it.horizontalAlignCenter()
            it.makeSetter(SingleValuePropertyType.X).set((width - it.width()) / 2f)
            it.makeSetter(SingleValuePropertyType.Y).set((height() - it.height()) / 2f)

            tagCount.makeSetter(SingleValuePropertyType.Y).set(tag.bottom() - size(3f))
        }.addChildAnd(tag).addChildAnd(tagCount).let {
            addChild(it)
        }


        // Gacha Under Bottom Shadow
        val imgRes = host.resourcePool.getAssetImage("vImages/visual/gacha/gacha_button_1.png")
        bgShadow = imgRes
        bgShadowRect = RectF().also {
            // With width 100 the shadow is about 142.6 × 101.1 and is shifted up and left by about
            // 21.3 on both axes, because the horizontal overhang is reused for y.
            val imageW = 1.4255319f * width
            val imageH = 0.7089552f * imageW
            it.set(0f, 0f, imageW, imageH)
            val moveAmount = -((imageW - width) / 2f)
            it.offsetTo(moveAmount, moveAmount)
        }

        // Sweeping light overlay
        pOverlay = EffectPaint.Overlay()

        val boundDistance = ZFunc.Distance(mRect.width(), mRect.height())

        gradRect = RectF().also {
            // The band is 40% of the button wide; the gradient stops make it transparent at both
            // edges and white in the middle.
            it.set(0f, 0f, width * 0.4f, boundDistance)
            pOverlay.shader = LinearGradient(
                    0f,
                    0f,
                    it.width(),
                    0f,
                    intArrayOf(VColor.systemWhite.blendAlpha(0.0f).value,
                            VColor.systemWhite.value,
                            VColor.systemWhite.blendAlpha(0.0f).value),
                    floatArrayOf(0.0f, 0.5f, 1.0f),
                    Shader.TileMode.MIRROR
            )

            // Places the band's vertical center on the bottom edge; the translation in
            // renderingOver then carries it right and up.
            it.offsetTo(0f, mRect.height() - (it.height() / 2f))
        }
    }

    private fun borderTouch() {
        // The step is per call, not per elapsed time, so 100 render calls make one lap and the
        // speed follows the frame rate. Wrap example: 0.995 becomes 1.005, then 0.005.
        gradStartRate += 0.01f
        if (gradStartRate > 1f) {
            gradStartRate -= 1f
        }
        borderShapePathMeasure.getPosTan(borderShapePathLen * gradStartRate, borderGradStartPos, borderShapeTan)
        // The gradient runs from the perimeter point to its reflection through the center of mRect
        // (2 × center − point); starting at (0, 0), it ends at (width, height) and shifts from
        // white to the main color.
        pBorder.shader = LinearGradient(
                borderGradStartPos[0],
                borderGradStartPos[1],
                mRect.centerX() - borderGradStartPos[0] + mRect.centerX(),
                mRect.centerY() - borderGradStartPos[1] + mRect.centerY(),
                intArrayOf(
                        0xFFFFFFFF.toInt(),
                        collectionData.mainColor()
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.MIRROR
        )
    }

    override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
    ) {

        // 뒷배경 그림자 그리기
        bgShadow.draw(canvas, now, bgShadowRect, computedAlphaRate)

        // 그라데이션 배경 그리기
        backImage.draw(canvas, now, mRect, computedAlphaRate)

        // 보더 그라데이션 회전
        borderTouch()

        // 보더 그리기
        pBorder.alpha = (255f * computedAlphaRate).toInt()
        // Alpha is set again on every frame from computedAlphaRate because the same paint is
        // reused.
        canvas.drawPath(PathBorder, pBorder)

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        // Called on every render so the host is notified each frame while the border moves.
        host.applyUIChanged("Gacha Border Rotate ")
    }

    override fun renderingOver(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
    ) {

        super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        // now % 1000 yields 0 to 999 ms, eased against the 600 ms duration; the sweep is drawn
        // only while the eased rate lies strictly between 0 and 1.
        val lightRate = overLightEase.compute((now % (overLightTotal)).toDouble(), overLightDuration).toFloat()
        if (lightRate > 0f && lightRate < 1f) {
            canvas.save()
            canvas.clipPath(PathShape)
            // At rate 0.5 the band moves right by half the width and up by half the height, then
            // rotates −45° about its own center; the clip keeps it inside the shape.
            canvas.translate(mRect.width() * lightRate, -mRect.height() * lightRate)
            canvas.rotate(-45f, gradRect.centerX(), gradRect.centerY())
            canvas.drawRect(gradRect, pOverlay)
            canvas.restore()
        }
        host.applyUIChanged("Gacha Over Light")
    }

    fun setEnable(bool: Boolean) {
        gachaEnabled = bool
        if (bool) {
            // Full alpha when enabled, and 0.6 when disabled.
            tag.makeSetter(SingleValuePropertyType.Alpha).set(1f)
            tagCount.makeSetter(SingleValuePropertyType.Alpha).set(1f)
        } else {
            tag.makeSetter(SingleValuePropertyType.Alpha).set(0.6f)
            tagCount.makeSetter(SingleValuePropertyType.Alpha).set(0.6f)
        }
    }
}
