/*
 * Shows a hold-and-tap effect over the card thumbnail. When the effect starts, a loop image fades
 * in with a guide on top; a tap fades the guide out and a result image in. Three ZUnit alphas
 * drive the images. drawMeOverBitmap reads them every frame, stacking thumb, loop, result and
 * guide, clipped to the card shape.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.image

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataHoldAndTapImage
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class EffectTabTransCustomGuideImage(
    atComp: CardEffect,
    cardRect: RectF,
    round: Float,
    playData: VMBundleCardContentsDataHoldAndTapImage
) : EffectRenderer(atComp, cardRect, round, true) {

    private val entityGuide = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.guideImageUrl), width, height)
    private val entityWait = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.loopImageUrl), width, height)
    private val entityResult = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.tapImageUrl), width, height)

    private val alphaGuide = ZUnit(0f)
    private val alphaWait = ZUnit(0f)
    private val alphaResult = ZUnit(0f)

    override fun onStarted() {
        atComp.uiOpen(false)
        alphaWait.motionTo(
            host,
            1f, 500,
            ZEasingComputer.cubicBezierEase
        )

        alphaGuide.motionTo(
            host,
            1f, 500,
            ZEasingComputer.cubicBezierEase
        )
    }

    /**
     * Caches readiness: once all three images report readyToDraw it stays true and later calls
     * skip the checks; until then every call checks again.
     */
    private var _isReady: Boolean = false

    override fun isReady(): Boolean {
        if (_isReady) return true
        _isReady =
            entityGuide.readyToDraw() &&
            entityWait.readyToDraw() &&
            entityResult.readyToDraw()
        return _isReady
    }

    /**
     * Draws nothing; isNeedDrawAtBitmap returns false and all drawing happens in drawMeOverBitmap.
     */
    override fun drawAtBitmap(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
    }

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }

    override fun drawMeOverBitmap(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        super.drawMeOverBitmap(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        canvas.save()
        // Clipping to the card shape keeps the thumb and images inside the rounded card; the
        // restore below removes the clip.
        canvasClipCardShape(canvas)

        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Thumb, canvas, now, renderCount, computedAlphaRate)
        // Each alpha scales computedAlphaRate, e.g. 0.8 with alphaWait at 0.5 draws at 0.4; the
        // result is drawn over the loop image and the guide over both.
        entityWait.draw(canvas, now, renderCount, computedAlphaRate * alphaWait.value(), myAbsX, myAbsY)
        entityResult.draw(canvas, now, renderCount, computedAlphaRate * alphaResult.value(), myAbsX, myAbsY)
        entityGuide.draw(canvas, now, renderCount, computedAlphaRate * alphaGuide.value(), myAbsX, myAbsY)
        canvas.restore()
    }

    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if (action == MotionEvent.ACTION_UP) {

            alphaGuide.motionTo(
                host, 0f, 500,
                ZEasingComputer.cubicBezierEase
            )

            // The ZMotionWaitAndRun with a 0 wait is handed to the result fade, and its block sets
            // alphaWait straight to 0 through its setter instead of easing it.
            alphaResult.motionTo(
                host,
                1f, 500,
                ZEasingComputer.cubicBezierEase,
                ZMotionWaitAndRun(
                    host,
                    0L,
                    block = {
                        alphaWait.makeSetter().set(0f)
                    }
                )
            )
        }
        return true
    }

    override fun recycleMe() {
    }
}
