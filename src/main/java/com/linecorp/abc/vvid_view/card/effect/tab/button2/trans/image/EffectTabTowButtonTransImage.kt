/*
 * Shows a guide image with two choice buttons over the card, and reveals the image tied to the
 * chosen button. Picking a choice fades out the guide and buttons, fades in that choice's image,
 * and after 6000 ms fades back to the guide and brings the buttons back. canTouch ties the two
 * together: it turns false when a choice is made and true again once the buttons return. Drawing
 * stacks the card content, both result images, the guide, the card frame and the button pane
 * inside the card-shape clip.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.image

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.ButtonPaneBuilder
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTwoButtonChoiceImage
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class EffectTabTowButtonTransImage(atComp: CardEffect, cardRect: RectF, round: Float, buttonColor: Int, playData: VMBundleCardContentsDataTwoButtonChoiceImage):

    EffectRenderer(atComp, cardRect, round, true) {
    /**
     * All three images are sized to the effect's full width and height.
     */
    private val entityGuide = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.guideImageUrl), width, height)
    private val entityA = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.imageAUrl), width, height)
    private val entityB = ZEntityImage2(host, host.resourcePool.getUrlImage(playData.imageBUrl), width, height)
    /**
     * All alphas start at 0, so nothing shows until onStarted or showResult raises them.
     */
    internal val alphaGuide = ZUnit(0f)
    internal val alphaA = ZUnit(0f)
    internal val alphaB = ZUnit(0f)
    internal val buttonPane = ButtonPaneBuilder()
        .choiceA(playData.choiceAText) { showResult(alphaA) }
        .choiceB(playData.choiceBText) { showResult(alphaB) }
        .buttonColor(buttonColor, 0xff_ffffff.toInt())
        .build(host, width, height)
    /**
     * Set at ACTION_DOWN, so the rest of a gesture goes to the same component even if the finger
     * leaves it.
     */
    private var _touchComp: ZComponent? = null
    override fun recycleMe() {
        buttonPane.recycle()
    }
    init {
        // Buttons stay hidden until onStarted fades them in over 500 ms.
        buttonPane.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }
    private var _isReady = false
    override fun isReady():Boolean {
        // Once all three images have reported ready, the result is cached and never checked again.
        if (_isReady) return true
        _isReady = entityGuide.readyToDraw()
                && entityA.readyToDraw()
                && entityB.readyToDraw()
        return _isReady
    }

    internal var canTouch = true
    fun showResult(showAlpha: ZUnit) {
        // Blocks onTouch, so a second choice can't start while the first is showing.
        canTouch = false
        alphaGuide.motionTo(host, 0f, 300L, ZEasingComputer.cubicBezierEase)
        buttonPane.animateAlphaRate(0f, 300L, ZEasingComputer.cubicBezierEase)
        showAlpha.motionTo(host, 1f, 500L, ZEasingComputer.cubicBezierEase)
        // Both A and B fade to 0 here, because this block doesn't know which one was raised.
        host.waitAndRun(6000L) {
            alphaGuide.motionTo(host, 1f, 300L, ZEasingComputer.cubicBezierEase)
            alphaA.motionTo(host, 0f, 300L, ZEasingComputer.cubicBezierEase)
            alphaB.motionTo(host, 0f, 300L, ZEasingComputer.cubicBezierEase)
            // canTouch comes back through the ZMotionWaitAndRun handed to this fade-in.
            buttonPane.animateAlphaRate(1f, 300L, ZEasingComputer.cubicBezierEase,
                    ZMotionWaitAndRun(host, 0) { canTouch = true }
            )
        }
    }

    override fun onStarted() {
        atComp.uiOpen(true)
        alphaGuide.motionTo(host, 1f, 500L, ZEasingComputer.cubicBezierEase)
        buttonPane.animateAlphaRate(1f, 500L, ZEasingComputer.cubicBezierEase)
    }


    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }

    /**
     * Draws nothing; the work is done in drawMeUnderEffect.
     */
    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, effectAlpha: Float, absoluteX: Float, absoluteY: Float) {
        // 画像なし
    }
    override fun drawMeUnderEffect(canvas: Canvas, now: Long, renderCount: Long, effectAlpha: Float, absoluteX: Float, absoluteY: Float) {
        super.drawMeOverBitmap(canvas, now, renderCount, effectAlpha, absoluteX, absoluteY)
        canvas.save()
        canvasClipCardShape(canvas)
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, effectAlpha)
        // Draw order sets the layering: the guide covers A and B, the frame covers all three, and
        // the buttons go on top.
        entityA.draw(canvas, now, renderCount, effectAlpha * alphaA.value(), absoluteX, absoluteY)
        entityB.draw(canvas, now, renderCount, effectAlpha * alphaB.value(), absoluteX, absoluteY)
        entityGuide.draw(canvas, now, renderCount, effectAlpha * alphaGuide.value(), absoluteX, absoluteY)

        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Frame, canvas, now, renderCount, effectAlpha)
        buttonPane.rendering(canvas, now, renderCount, effectAlpha, absoluteX, absoluteY)
        canvas.restore()
    }

    override fun onTouch(event: MotionEvent, action: Int, evx: Float, evy: Float): Boolean {
        // Reports every event as handled while locked, so touches don't pass through.
        if (!canTouch) return true
        // Stays true when no component was hit at ACTION_DOWN.
        var r = true
        if (action == MotionEvent.ACTION_DOWN)  {
            _touchComp = buttonPane.find(evx, evy)
        }
        _touchComp?.onTouchEvent(event, action, evx, evy)?.let { r = it }
        return r
    }
}
