/*
 * Draws a layered hologram card that shifts with a flip rate and reports device roll back to the
 * card viewer. Inside a rounded-rect clip, each frame stacks a background image and two copies of
 * a pattern. The pattern copies are shifted in opposite directions by dx. Next come a blurred
 * shadow of the object shifted by shdowDx, the object itself, and a white light band shifted ten
 * times as far the other way. flip feeds mRate, whose callback is the only writer of dx and
 * shdowDx. After drawing, the clamped and scaled roll is written to cardViewer.mGoFlipRate when it
 * has moved enough.
 */
package com.linecorp.abc.vvid_view.card.effect.gyro.hologram

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerNew
import com.linecorp.abc.vvid_view.card.effect.EffectPaint
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.spec.ZUnit

class EffectHologram(val cardViewer: CardViewerNew,
                     atComp: CardEffect,
                     cardRect: RectF,
                     round: Float,
                     private val imgUrlObject: String,
                     private val imgUriPattern: String,
                     private val imageUrlBackground: String) : EffectRenderer(atComp, cardRect, round, false) {

    /**
     * Written only in the mRate callback and read in drawMeOverBitmap.
     */
    private var dx = 0f
    private var shdowDx = 0f

    override fun getCommonGuideSpec(): EffectRenderer.CommonGuideSpec =
        EffectRenderer.CommonGuideSpec(atComp.host.resourcePool.ASSET_PREFIX + "vvid_view/card/gyro/hologram/card_guide_hologram.png", false)

    private val lightColor = 0xffffffffL.toInt()
    /**
     * Only the middle stop (0.5) has alpha (0.7), and it fades to clear by 0.3 and 0.7, so the
     * light is one soft white band.
     */
    private val entityLight =
            ZEntityImage2(host,
                    host.resourcePool.getLinearGradient(0f, 0.38f, 1f, 0.62f, intArrayOf(
                            ZColor.AlphaColor(lightColor, 0.0f),
                            ZColor.AlphaColor(lightColor, 0.0f),
                            ZColor.AlphaColor(lightColor, 0.7f),
                            ZColor.AlphaColor(lightColor, 0.0f),
                            ZColor.AlphaColor(lightColor, 0.0f)
                    ), floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f)), width, height)

    private val entityBackground =
            ZEntityImage2(host,
                    host.resourcePool.getRectClipImage(host.resourcePool.getUrlImage(imageUrlBackground), width, height, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center),
                    width, height)

    private val patternScale = 2f
    /**
     * A height×height square crop of the pattern asset at half alpha.
     */
    private val entityPattern =
            ZEntityImage2(host, host.resourcePool.getAlphaBlendImage(host.resourcePool.getRectClipImage(
                    host.resourcePool.getAssetImage(imgUriPattern),
                    height, height,
                    ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
            ), 0.5f),
                    height, height)

    private val resObject = host.resourcePool.getRectClipImage(
            host.resourcePool.getUrlImage(imgUrlObject),
            width, height,
            ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
    )
    private val entityObject = ZEntityImage2(host, resObject, width, height)
    /**
     * DST_IN keeps the black rounded rect only where the object image has alpha, giving a black
     * silhouette that is then blurred.
     */
    private val entityObjectShadow = ZEntityImage2(host, host.resourcePool.getBlurImage(
            host.resourcePool.getBlendedImage(
                    host.resourcePool.getRoundRectShapeImage(width, height, 0f, true, 0xff000000.toInt()),
                    resObject, PorterDuff.Mode.DST_IN),
            0,
            0.25f,
            5
    ), width, height)

    private val pPatternUnder: Paint
    private val pPatternOver: Paint
    private val pShadow : Paint
    private val pLight: EffectPaint
    /**
     * Last roll value sent to the viewer, used to skip tiny changes.
     */
    private var _beforeV = 0f

    private val patternWidth : Float
    private val patternX : Float
    private val mRate : ZUnit
    private val clipPath : Path
    private val mRateSetter : ZUnit.Setter

    init {

        pPatternUnder = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        pPatternOver = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        pShadow = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        pLight = EffectPaint.Overlay()

        pPatternUnder.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        pPatternOver.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        pShadow.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)

        pPatternUnder.alpha = (0xff * 0.35f).toInt() //배경 패턴 영향 정도
        pPatternOver.alpha = (0xff * 0.35f).toInt() //배경 패턴 영향 정도

        patternWidth = width * patternScale
        patternX = (width - patternWidth) / 2f

        // Pattern and shadow offsets follow the flip rate, clamped to [-1, 1]
        mRate = ZUnit(0.0f, {
            // Worked example: width 300 gives patternWidth 600. A value of -0.5 gives dx = 150×0.5
            // = 75 and shdowDx = 300×0.3×0.5×-1 = -45. A value of 2 clamps to dx 150 and shdowDx
            // 90. dx never goes negative; only shdowDx carries the sign.
            val v = Math.abs(it.value())
            val rate = if (v > 1.0f) 1.0f else v
            dx = (patternWidth - width) / 2f * rate
            shdowDx = width * 0.3f * rate * if (it.value() > 0) 1f else -1f
        })

        //가시영역을 계산할때 사용됨
        clipPath = Path()
        // drawMeOverBitmap clips to this so no layer spills past the rounded corners.
        clipPath.addRoundRect(RectF(0f, 0f, width, height), round, round, Path.Direction.CW)

        mRateSetter = mRate.makeSetter()
    }
    /**
     * Any rate is passed through. Clamping happens in the mRate callback.
     */
    override fun flip(rate: Float) {
        mRateSetter.set(rate)
    }

    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun isReady(): Boolean {
        // Readiness waits on the background, pattern and object images.
        return entityBackground.readyToDraw() && entityPattern.readyToDraw() && entityObject.readyToDraw()
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        canvas.clipPath(clipPath)
        entityBackground.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        canvas.run {
            // Centres the pattern horizontally. A 200-wide pattern on a 300-wide card gives baseX
            // 50, so with dx 75 the two copies land at x 125 and -25.
            val baseX = (this@EffectHologram.width - entityPattern.width()) / 2f
            save()
            translate(dx + baseX, 0f)
            entityPattern.drawWithPaint(canvas, now, pPatternUnder)
            restore()

            save()
            translate(baseX - dx, 0f)
            entityPattern.drawWithPaint(canvas, now, pPatternOver)
            restore()

            save()
            // With shdowDx 45, the shadow moves right 45 and the light below moves left 450.
            translate(shdowDx, 0f)
            entityObjectShadow.drawWithPaint(canvas, now, pShadow)
            restore()

            entityObject.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

            save()
            translate(-shdowDx * 10, 0f)
            entityLight.drawWithPaint(canvas, now, pLight)
            restore()

        }

        var v = cardViewer.viewHost.roll()

        // Roll is clamped to [-1, 1] and then scaled, so the flip rate sent stays within ±0.45.
        // For example, roll 0.5 gives 0.225.
        if (v < -1f) { v = -1f } else if (v > 1f) { v = 1f }

        var roll : Float = v * 0.450f
        // A change of 0.01 or less, such as 0.225 after 0.22, is not sent and does not update
        // _beforeV.
        if (Math.abs(_beforeV - roll) > 0.01f) {
            cardViewer.mGoFlipRate = roll
            _beforeV = roll
        }

        // Matches the save made before clipPath, undoing the clip.
        canvas.restore()
        // Every draw ends by calling applyUIChanged on the host.
        host.applyUIChanged("daskfdalsjflkdsa")
    }

    override fun drawAtBitmap(canvas: Canvas,
                              now: Long,
                              renderCount: Long,  //그려진 횟수
                              computedAlphaRate: Float,
                              myAbsX: Float,
                              myAbsY: Float
    ) {
    }
    /**
     * All drawing happens in drawMeOverBitmap, so the bitmap pass is skipped.
     */
    override fun isNeedDrawAtBitmap() = false
    /**
     * Touches are never consumed and always fall through.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        return false
    }
    override fun recycleMe() { }
}
