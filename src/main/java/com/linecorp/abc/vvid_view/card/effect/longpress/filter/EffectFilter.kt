/*
 * Shows a card's long-press filter effect: the card's content face is drawn underneath, and after
 * a press held over one second a tinted, rounded copy of the base image fades in over it, together
 * with one of four filter animations. A runner waits for the base image entity, then marks the
 * effect ready and starts the chosen filter. Touch events set a pressed flag and a press time, and
 * a 10 ms poll turns a long enough press into runEffect. runEffect raises AllAlpha toward 1, stops
 * touch interception and hides the guide. Each overlay frame advances AllAlpha and skips drawing
 * while it is 0.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.a.FilterA
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.b.FilterB
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.c.FilterC
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.d.FilterD
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataLongPressFilter
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZRunnerWaitEntitiesAndRun
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.spec.GoValue

class EffectFilter(
        val vHost: ZHost,
        atComp: CardEffect,
        baseImageUrl: String,
        data: VMBundleCardContentsDataLongPressFilter,
        cardRect: RectF, round: Float)
    : EffectRenderer(atComp, cardRect, round, true) {
    private var mIsReady = false
    /**
     * The URL image is blended in OVERLAY mode with a white rounded rect at half alpha, then
     * clipped to a rounded rect whose corner value is passed as round divided by height.
     */
    private val baseImage = ZEntityImage2(
            host, host.resourcePool.getRoundRectClipImage(
            vHost.resourcePool.getBlendedImage(
                    vHost.resourcePool.getUrlImage(baseImageUrl),
                    vHost.resourcePool.getRoundRectShapeImage(width, height, 0f, true,
                            VColor.systemWhite.blendAlpha(0.5f).value) as ZResImage,
                    PorterDuff.Mode.OVERLAY) as ZResImage, width, height, round / height,
                    true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
    ), width, height)
    /**
     * FILTERB, FILTERC and FILTERD each pick their own class; every other value falls back to
     * FilterA.
     */
    private val filter: FilterAbstract = when (data.filter) {
        VMBundleCardContentsDataLongPressFilter.CardContentFilter.FILTERB ->
            FilterB(host, atComp, width, height)
        VMBundleCardContentsDataLongPressFilter.CardContentFilter.FILTERC ->
            FilterC(host, atComp, width, height)
        VMBundleCardContentsDataLongPressFilter.CardContentFilter.FILTERD ->
            FilterD(host, atComp, width, height)
        else ->
            FilterA(host, atComp, width, height)
    }

    override fun isNeedDrawAtBitmap() = false
    override fun recycleMe() {
    }

    init {
        // Readiness and the filter start both wait for the base image entity, so isReady stays
        // false and the filter stays idle until then.
        host.addRunner(object : ZRunnerWaitEntitiesAndRun(atComp, arrayOf(baseImage)) {
            override fun run() {
                mIsReady = true
                filter.start()
            }
        })
    }

    override fun getCommonGuideSpec() =
            CommonGuideSpec(
                    vHost.resourcePool.ASSET_PREFIX + "vvid_view/card/longpress/filter/card_guide_longpress.png"
            )

    override fun isReady() = mIsReady
    override fun onStarted() {
        atComp.uiOpen(false)
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }

    override fun drawMeUnderEffect(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        AllAlpha.touch()
        // AllAlpha multiplies the frame alpha. It starts at 0 and only runEffect sends it toward
        // 1, so nothing is overlaid before a long press.
        if (AllAlpha.value() > 0f) drawMeOverBitmapCore(canvas, now, renderCount, computedAlphaRate * AllAlpha.value(), myAbsX, myAbsY)
        host.applyUIChanged("dsaklfjldaskjlfkda")
    }

    private fun drawMeOverBitmapCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        baseImage.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        filter.rendering(canvas, now, renderCount, computedAlphaRate)
    }

    /**
     * The step function gives the gap times 0.11, e.g. 0.11 for a first move from 0 to 1.
     */
    private val AllAlpha = GoValue(0f) { from, to -> (to - from) / 10.0f * 1.1f }

    private var isDowned = false
    private var touchDownTime = 0L
    /**
     * Every event is consumed; only DOWN, UP and CANCEL change the press state.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isDowned = true
                touchDownTime = ZSyncTime.currentTimeMillis()
                checkLongClick()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDowned = false
        }
        return true
    }

    // Polls every 10 ms while pressed; starts the effect once the press has lasted over a second.
    private fun checkLongClick() {
        host.waitAndRun(10) {
            if (isDowned) {
                // The test is strictly over 1000 ms; a release before then clears isDowned, and
                // the next poll ends the chain.
                if (ZSyncTime.currentTimeMillis() - touchDownTime > 1000) {
                    runEffect()
                } else {
                    checkLongClick()
                }
            }
        }
    }

    private fun runEffect() {
        // This guard starts the effect once. isEffectRunning is never reset in this class, so
        // later long presses change nothing.
        if (!isEffectRunning) {
            isEffectRunning = true
            AllAlpha.go(1.0f)
            touchInterceptable = false
            atComp.hideGuide()
        }
    }

    private var isEffectRunning = false
}
