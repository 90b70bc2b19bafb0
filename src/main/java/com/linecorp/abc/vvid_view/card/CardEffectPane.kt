/*
 * Hosts one card's interactive effect inside a rounded-corner clip and draws an overlay UI above
 * it. playEffect tears down any previous effect and builds a new CardEffect whose inner content is
 * chosen by the runtime type of cardData.contents. It adds the effect to a stack layer and polls
 * until both the resource renderer and the effect are ready before starting it. offTheEffect marks
 * the pane off at once but removes the effect only after a short delay. renderingOver can restart
 * playback when frames resume after a gap, provided the last removed effect asked for autoplay.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.common.guide.CardOverView
import com.linecorp.abc.vvid_view.card.effect.autoplay.audio.EffectSoundAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.image.EffectImageAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.video.EffectVideoAutoPlay
import com.linecorp.abc.vvid_view.card.effect.fallback.EffectFallback
import com.linecorp.abc.vvid_view.card.effect.gyro.hologram.EffectHologram
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.EffectFilter
import com.linecorp.abc.vvid_view.card.effect.rub.EffectRub
import com.linecorp.abc.vvid_view.card.effect.slideall.trans.EffectTransition
import com.linecorp.abc.vvid_view.card.effect.tab._switch.EffectTabSwitch
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.image.EffectTabTowButtonTransImage
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.video.EffectTabTwoButtonTransVideo2
import com.linecorp.abc.vvid_view.card.effect.tab.capture.EffectTabSnapshot
import com.linecorp.abc.vvid_view.card.effect.tab.playpart.EffectTabPlayPart
import com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.image.EffectTabTransCustomGuideImage
import com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.video.EffectTabTransCustomGuideVideo
import com.linecorp.abc.vvid_view.card.effect.time.trans.EffectTimeTrans
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.move.EffectZTestParticleMove
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.snow.EffectZTestParticleSnow
import com.linecorp.abc.vvid_view.card.effect.ztest.particle.stay.EffectZTestParticleStay
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataHoldAndTapImage
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataHoldAndTapVideo
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataHologram
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataImage
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataLongPressFilter
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataRub
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataSlideTransition
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataSnapshot
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataSoundAutoPlay
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataStepByStep
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTapToggle
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTimeBased
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTwoButtonChoiceImage
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTwoButtonChoiceVideo
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataVideoAutoPlay
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataZTestParticleMove
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataZTestParticleSnow
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataZTestParticleStay
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZComponent

/**
 * The component is sized from cardRect's width and height only; cardRect's position does not enter
 * the size.
 */
class CardEffectPane(
    private val viewHost: ViewHost,
    private val cardViewer: CardViewerNew,
    val cardRect: RectF,
    private val round: Float,
    val cardData: CardViewerData,
    private val renderer:CardViewerResourceRenderer
    ): ZComponent(viewHost, cardRect.width(), cardRect.height()) {
    /**
     * Built in local coordinates from (0,0), so the clip follows the pane's own origin; e.g. a
     * 300x400 card with round 24 gives a 300x400 rectangle with 24-unit corner radii on both axes.
     */
    private val clipPath = Path().apply {
        addRoundRect(RectF(0f, 0f, cardRect.width(), cardRect.height()), round, round, Path.Direction.CW)
    }
    /**
     * playEffect adds each new effect here, after clearBeforeEffect has passed the previous one to
     * host.removeFromParentAndRecycle.
     */
    private val effectViewPane = ZCompLayoutStack(host)

    /**
     * offTheEffect sets this and playEffect clears it; while it is set, isEffectPlaying reports
     * false and any pending readiness polling in playEffect stops.
     */
    private var effectTurnOff = false
    private val overUI = CardOverView(host, cardRect, cardData, renderer)

    /**
     * Both are registered as children, but renderingCore draws them itself: the effect pane
     * clipped, the overlay unclipped.
     */
    init {
        addChild(effectViewPane)
        addChild(overUI)
    }

    /**
     * Zero means no frame has been recorded yet, so the restart check in renderingOver is skipped
     * on the first frame.
     */
    private var lastRenderingTime :Long= 0
    private val loadingRenderer = VLoadingRenderer(host)

    fun uiOpen(withFrame: Boolean = false) {
        overUI.open(withFrame)
    }

    fun uiClose() {
        overUI.close()
    }

    /**
     * Setting 1 instead of 0 keeps the "frame seen" condition true and makes the next gap huge;
     * e.g. with now = 5000 the gap is 4999, which passes the 1000 threshold.
     */
    fun resetLastRenderingTimeByFlip() {
        lastRenderingTime = 1;
    }
    /**
     * Copied from the outgoing effect in clearBeforeEffect; renderingOver reads it to decide
     * whether to rebuild after a pause.
     */
    private var autoPlayWhenResume = false
    override fun renderingOver(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // A restart needs four things together: a recorded earlier frame, a gap over 1000 in the
        // units of now, no current effect (it was cleared), and the autoplay flag left by the last
        // cleared effect.
        val diffTimeRealNano = now - lastRenderingTime //Realworld time check
        if (lastRenderingTime > 0L && diffTimeRealNano > 1000L && effectView==null && autoPlayWhenResume) {
            restartEffect()
        }
        // Updated after the check so the next frame measures its gap from this one.
        lastRenderingTime = now


        
        // The spinner shows only when an effect exists and reports not ready; with no effect the
        // comparison is null == false, so nothing is drawn. It is centred on the pane, e.g. (150,
        // 200) for a 300x400 card.
        if (effectView?.readyToDraw()==false) {
            loadingRenderer.drawCenterAt(canvas, now, renderCount, computedAlphaRate, width()/2f, height()/2f)
        }

        // Called on every overlay pass, not only when something has changed.
        host.applyUIChanged("dafjlsadjfkalkdjalk")

    }

    override fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        // Saving before clipping lets the restore below drop the rounded clip, so the overlay
        // drawn afterwards is not cut at the corners.
        canvas.save()
        canvas.clipPath(clipPath)

        effectViewPane.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        canvas.restore()
        overUI.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }


    /**
     * The current effect, or null before the first playEffect and after clearBeforeEffect.
     */
    private var effectView : CardEffect? = null

    /**
     * Reads autoPlayWhenResume before the effect is recycled, because renderingOver uses it later.
     * With no previous effect, the flag keeps its earlier value.
     */
    private fun clearBeforeEffect() {
        val prev = effectView
        if (prev!=null) {
            autoPlayWhenResume = prev.autoPlayWhenResume()

            prev.setVisible(false)
            host.removeFromParentAndRecycle(prev)
        }
        effectView = null
    }

    /**
     * Always builds a fresh effect, even for the same content. restartFromSameEffect reaches only
     * the two-button video branch of makeEffect.
     */
    fun playEffect(restartFromSameEffect:Boolean = false) {
        effectTurnOff = false
        clearBeforeEffect()

        val effect = makeEffect(restartFromSameEffect)
        effectViewPane.addChild(effect)
        // Assigned before polling starts, because check compares identity with this field; a later
        // playEffect replaces it, and the old poll then exits.
        effectView = effect


        // Polls through host.waitAndRun until both the renderer and the new effect are ready, then
        // calls startEffect once. It keeps rescheduling while either stays not ready, and stops
        // once this effect is replaced or turned off.
        fun check() {
            if (effectView !== effect || effectTurnOff) return
            if (renderer.isReady() && effect.readyToDraw()) {
                effect.startEffect()
            } else
            {
                host.waitAndRun {
                    check()
                }
            }
        }
        // The first readiness check is deferred through waitAndRun rather than run inline.
        host.waitAndRun {
            check()
        }
    }

    /**
     * Does nothing when no effect exists.
     */
    fun flip(flipRate: Float) {
        effectView?.flip(flipRate)
    }

    fun offTheEffect() {
        effectTurnOff = true
        // Clipping on the host is cleared at once, before the delayed teardown.
        viewHost.clearClipping()

        // isEffectPlaying turns false at once through effectTurnOff, but teardown waits 50. The
        // delayed block clears the effect only if it is still the one current at this call.
        val target = effectView
        host.waitAndRun (50){
            if (effectView === target) {
                overUI.close()
                clearBeforeEffect()
            }
        }
    }

    /**
     * Identical to playEffect.
     */
    fun restartEffect(restartFromSameEffect:Boolean = false) {
        playEffect(restartFromSameEffect)
    }

    fun touchDowned() {
        effectView?.touchDowned()
    }

    /**
     * Returns false during the 50 delay after offTheEffect even though the effect still exists,
     * and false when there is no effect.
     */
    fun isEffectPlaying(): Boolean {
        if (effectTurnOff) return false
        if (effectView?.isEffectPlaying() == true) return true
        return false
    }

    /**
     * Stays true during the delay after offTheEffect, since effectView is cleared only when the
     * delayed block runs.
     */
    fun hasEffect(): Boolean {
        return effectView!=null

    }
    
    /**
     * With no effect, the answer is false.
     */
    fun isEffectTouchInterceptable(): Boolean {
        return effectView?.isEffectTouchInterceptable() ==true
    }

    /**
     * With no effect, this returns false, so the event is reported as not handled.
     */
    fun onTouchAtEffect(event: MotionEvent, action: Int, relativeEvx:Float, relativeEvy:Float):Boolean {
        return effectView?.onTouchAtEffect(event, action, relativeEvx, relativeEvy)==true;
    }

    /**
     * The lambda maps cardData.contents to an inner effect and is given the parent layer;
     * CardEffect receives cardViewer.scene.parentLayer. The first matching type wins, and any
     * unlisted type gets EffectFallback.
     */
    private fun makeEffect(restartFromSameEffect:Boolean = false): CardEffect {
        return CardEffect(viewHost, cardViewer.scene.parentLayer, this, cardData, renderer, cardRect.width(), cardRect.height() ) { parentLayer ->
            Log.i("XXXXXXXXXXXXX", "------ Make Effect")
            val data =cardData.contents
            when(data){
                is VMBundleCardContentsDataImage -> {
                    EffectImageAutoPlay(viewHost,parentLayer, cardRect, round, cardData.contentImageUrl)
                }
                is VMBundleCardContentsDataVideoAutoPlay-> {
                    EffectVideoAutoPlay(viewHost, cardData, parentLayer, cardRect, round, data.videoUrl)
                }
                is VMBundleCardContentsDataSnapshot -> {
                    EffectTabSnapshot(viewHost, cardData, parentLayer, cardRect, round, cardData.mainColor, data.videoUrl,data.guideImageUrl)
                }
                is VMBundleCardContentsDataSoundAutoPlay -> {
                    EffectSoundAutoPlay(viewHost, parentLayer, cardRect, round, data.audioUrl)
                }
                is VMBundleCardContentsDataSlideTransition -> {
                    // The transition gets two images in order: the card's content image, then the
                    // alternate image.
                    val imgList = arrayListOf<String>(cardData.contentImageUrl, data.alterImageUrl)
                    EffectTransition(viewHost, parentLayer, cardRect, round, data.transition, imgList)
                }
                is VMBundleCardContentsDataLongPressFilter -> {
                    EffectFilter(viewHost, parentLayer, cardData.contentImageUrl, data, cardRect, round)

                }
                is VMBundleCardContentsDataHologram -> {
                    // Builds an asset path, e.g. PATTERNC gives
                    // "vvid_view/card/gyro/hologram/subtypeC.png"; any pattern not listed,
                    // including A, gives subtypeA.png.
                    val pattern = StringBuilder().append("vvid_view/card/gyro/hologram/").append(when(data.pattern) {
                        VMBundleCardContentsDataHologram.HologramPattern.PATTERNB ->"subtypeB.png"
                        VMBundleCardContentsDataHologram.HologramPattern.PATTERNC ->"subtypeC.png"
                        VMBundleCardContentsDataHologram.HologramPattern.PATTERND ->"subtypeD.png"
                        VMBundleCardContentsDataHologram.HologramPattern.PATTERNE ->"subtypeE.png"
                        VMBundleCardContentsDataHologram.HologramPattern.PATTERNF ->"subtypeF.png"
                        else ->"subtypeA.png"
                    }).toString()

                    EffectHologram(cardViewer, parentLayer, cardRect, round, cardData.contentImageUrl, pattern, data.backgroundImageUrl)
                }
                is VMBundleCardContentsDataRub -> {
                    // Same two-image order as the slide transition: content image first, alternate
                    // second.
                    val imgList = arrayListOf<String>(cardData.contentImageUrl, data.alterImageUrl)
                    EffectRub(parentLayer, cardRect, round, data.brush, imgList)
                }
                is VMBundleCardContentsDataTimeBased -> {
                    // The text style is fixed here: semibold mono font, size(30f), and opaque
                    // white as an ARGB int.
                    EffectTimeTrans.Make(viewHost, cardData, parentLayer, cardRect, round, ViewHost.Font.SFMono_Semibold, size(30f), 0xFFFFFFFF.toInt(), data)
                }
                is VMBundleCardContentsDataStepByStep -> {
                     EffectTabPlayPart(viewHost, cardData , parentLayer, cardRect, round, data)
                }
                is VMBundleCardContentsDataTapToggle -> {
                    EffectTabSwitch(viewHost, cardData , parentLayer, cardRect, round, data)
                }
                is VMBundleCardContentsDataHoldAndTapImage -> {
                     EffectTabTransCustomGuideImage(parentLayer, cardRect, round, data)
                }
                is VMBundleCardContentsDataHoldAndTapVideo -> {
                      EffectTabTransCustomGuideVideo(viewHost , cardData , parentLayer, cardRect, round, data)
                }
                is VMBundleCardContentsDataTwoButtonChoiceImage -> {
                     EffectTabTowButtonTransImage(parentLayer, cardRect, round, cardData.mainColor.value, data)
                }
                is VMBundleCardContentsDataTwoButtonChoiceVideo -> {
                    // The only branch that receives restartFromSameEffect.
                    EffectTabTwoButtonTransVideo2(viewHost ,restartFromSameEffect, cardData , parentLayer, cardRect, round, data)
                }

                is VMBundleCardContentsDataZTestParticleStay -> {
                    EffectZTestParticleStay(viewHost, parentLayer, cardRect, round, cardData.contentImageUrl)
                }
                is VMBundleCardContentsDataZTestParticleMove -> {
                    EffectZTestParticleMove(viewHost, parentLayer, cardRect, round, cardData.contentImageUrl)
                }
                is VMBundleCardContentsDataZTestParticleSnow -> {
                    EffectZTestParticleSnow(viewHost, parentLayer, cardRect, round, cardData.contentImageUrl)
                }
                else -> {
                    EffectFallback(viewHost, parentLayer, cardRect, round, cardData.contentImageUrl)
                }


            }
        }
    }

    /**
     * Skips when already off or not playing, so repeated calls do not schedule further delayed
     * teardowns.
     */
    fun offTheEffectIfIsPlaying() {
        if (isEffectPlaying()) {
            offTheEffect()
        }
    }

}
