/*
 * Audio card effect: it starts the sound at audioUrl when the effect starts and cancels the effect
 * through the pane once playback completes. It does not intercept touches and skips offscreen
 * drawing, drawing the card's content face directly instead. It counts as ready only when the
 * audio player reports ready.
 */
package com.linecorp.abc.vvid_view.card.effect.autoplay.audio

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.sound.ZVAutioPlayer

/**
 * audioUrl 의 오디오를 재생하고, 재생이 끝나면 스스로 effect 를 취소한다.
 */
class EffectSoundAutoPlay(val vHost: ViewHost, atComp: CardEffect, cardRect: RectF, round: Float, val audioUrl: String) : EffectRenderer(atComp = atComp, cardRect = cardRect, round = round, touchInterceptable = false ) {

    private var audio: ZVAutioPlayer.APlayer
    override fun onStarted() {
        atComp.uiOpen(false)
        // The guard keeps the effect from restarting a sound that is already playing when it
        // starts again.
        if (!audio.audioIsPlaying())
            audio.audioStart()
    }

    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        // Every touch is reported as handled, although touchInterceptable is false.
        return true
    }

    override fun recycleMe() {
        audio.close()
    }


    /**
     * While the audio is loading, the base draw() draws nothing.
     */
    override fun isReady(): Boolean {
        return audio.isReady()
    }

    override fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Content, canvas, now, renderCount, computedAlphaRate)
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {}

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }

    init {
        // On completion, cancelEffect() tells the pane to turn the effect off, so the effect ends
        // itself when the sound finishes.
        audio = vHost.audioPlayer.makeAudio(audioUrl, false, true, object : ZVAutioPlayer.AudioPlayerEventListener() {override fun onComplete(me: ZVAutioPlayer.APlayer) {
            cancelEffect()
        }})
    }
}
