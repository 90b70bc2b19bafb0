/*
 * Plays a two-choice video effect on a card: an optional intro video, then a looping video with
 * two choice buttons and a guide image on top, then the result video for the chosen button.
 * onStarted runs stepInit, which prepares the loop player and either the intro player or stepLoop
 * directly. The intro's end and each result video's end lead back to stepLoop, which fades the UI
 * in and enables touches. A button press runs showResult, which disables touches and fades the UI
 * out before the result plays. isClickable and touchComp carry that state between the steps and
 * onTouch.
 */
package com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.video

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.CardViewerResourceRenderer
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.ButtonPaneBuilder
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTwoButtonChoiceVideo
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZCompSpace
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ease.ZEasingComputer

/**
 * 演出：2択Video
 *
 */
@Suppress("ClassName")
class EffectTabTwoButtonTransVideo2(viewHost: ViewHost,
                                    restartFromSameEffect: Boolean,
                                    val cardData: CardViewerData,
                                    atComp: CardEffect,
                                    cardRect: RectF,
                                    round: Float,
                                    private val playData: VMBundleCardContentsDataTwoButtonChoiceVideo
): EffectRenderer(atComp, cardRect, round, true) {

    /** 最初のみ再生されるアイキャッチ動画*/
    val playerIntro: VVIDVideo2?

    /** ループ動画*/
    val playerLoop: VVIDVideo2

    /** UIレイヤ */
    private val overView:ZCompLayoutStack

    /** 結果動画A */
    private var playerResultA: VVIDVideo2

    /** 結果動画B */
    private var playerResultB: VVIDVideo2

    /** 指ガイド画像 */
    private val guide: ZComponent

    /**
     * Each VVIDVideo2 is built at the card's width and given a callback that cancels the whole
     * effect.
     */
    init {
        //IntroがあればIntro再生、なければLoopを直接再生
        if (restartFromSameEffect || playData.initialVideoUrl==null) {
            // No intro when the effect restarts from itself or no intro URL is given, so the loop
            // starts at once.
            playerIntro = null
        } else {
            playerIntro = VVIDVideo2(viewHost, playData.initialVideoUrl, cardRect.width(), true) { this.cancelEffect() }
        }
        playerLoop = VVIDVideo2(viewHost, playData.loopVideoUrl, cardRect.width(), true) { this.cancelEffect() }
        overView = ZCompLayoutStack(host, width, height)
        playerResultA = VVIDVideo2(viewHost,playData.videoAUrl, cardRect.width(),true){ this.cancelEffect() }
        playerResultB = VVIDVideo2(viewHost,playData.videoBUrl, cardRect.width(),true) { this.cancelEffect() }
        // A blank or whitespace-only guide URL gives a 0x0 space, so rendering and isReady still
        // work without null checks.
        guide = if (playData.guideImageUrl.trim().isNotEmpty()) {//ガイド指画像があるなら
            ZCompEntity2(host,ZEntityImage2(host,host.resourcePool.getUrlImage2(playData.guideImageUrl),width,false))
        } else ZCompSpace(host,0f,0f)//ないなら透明

        // Each button starts its own result video, so the two choices differ only in which player
        // showResult receives.
        overView.addChild(ButtonPaneBuilder().apply {
            choiceA(playData.choiceAText) { showResult(playerResultA) }
            choiceB(playData.choiceBText) { showResult(playerResultB) }
            buttonColor(cardData.mainColor.value, 0xFFFFFFFF.toInt())
        }.build(host,width,height))
        // Both layers start fully transparent and stay so until the loop video actually plays in
        // stepLoop.
        overView.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
        guide.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }

    /** 演出開始 */
    override fun onStarted() {playEffect()}

    /**
     * Empty because isNeedDrawAtBitmap returns false; all drawing happens in drawMeOverBitmap.
     */
    override fun drawAtBitmap(canvas: Canvas, gameT: Long, renderCount: Long, computedParentAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
    }

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }
    /** プレイ開始*/
    private fun playEffect() {
        stepInit()
    }

    /** ステップ：イントロ */
    private fun stepInit() {
        // The loop player gets the Upper bottom type, while the intro and result players get
        // Middle.
        playerLoop.initPlayer(VVIDVideoPlayManager.BottomType.Upper,true,object:VVIDVideoPlayer.VideoPlayerEventListener(){
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            // When there is an intro, the loop is paused right after it starts so that only the
            // intro plays until stepLoop resumes it.
            override fun onStart(player: VVIDVideoPlayer){
                atComp.uiOpen(true)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)// 動画をクリッピングする

                // イントロ動画があるならこれはすぐ停止させる
                if (playerIntro != null) player.pause()
            }

            // Rewinding on end makes the loop video repeat for as long as the choice is shown.
            override fun onEnded(p: VVIDVideoPlayer) {
                p.rewind()
            }
        })
        // The loop player is moved out here and moved back in by stepLoop.
        moveOutVideoPlayer(playerLoop)

        if (playerIntro!=null) {
            playerIntro.initPlayer(VVIDVideoPlayManager.BottomType.Middle,true,object:VVIDVideoPlayer.VideoPlayerEventListener(){
                override fun onError(player: VVIDVideoPlayer) {
                    cancelEffect()
                }

                override fun onStart(player: VVIDVideoPlayer){
                    atComp.uiOpen(true)
                    player.setPlayerRect(cardRect)
                    viewHost.setClipping(atComp.layer)
                }

                // The loop only begins after the intro ends.
                override fun onEnded(player: VVIDVideoPlayer) {
                    stepLoop()
                }
            })

        } else {
            stepLoop()
        }
    }

    /** ステップループ */
    private fun stepLoop() {

        // Reached once after the intro (or at once without one) and again after each result video
        // ends.
        moveInVideoPlayer(playerLoop)
        //再生が始まったらUIを表示
        playerLoop.isPlayingAndRun {
            overView.animateAlphaRate(1f,300,ZEasingComputer.cubicBezierEase)
            guide.animateAlphaRate(1f,300,ZEasingComputer.cubicBezierEase)
            isClickable = true
            // イントロ動画があるならこれはすぐフェードアウトさせる
            playerIntro?.fadeout()
        }
        playerLoop.resume()
    }
    /** ステップ：結果表示*/
    private fun showResult(video: VVIDVideo2) {
        // Clicks are disabled before the fade-out, so a second button press during the 300 ms fade
        // cannot start the other result.
        isClickable = false
        overView.animateAlphaRate(0f,300,ZEasingComputer.cubicBezierEase)
        guide.animateAlphaRate(0f,300,ZEasingComputer.cubicBezierEase)

        // The final false differs from the true passed for the intro and loop players.
        video.initPlayer(VVIDVideoPlayManager.BottomType.Middle,false,object:VVIDVideoPlayer.VideoPlayerEventListener(){
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            // Pausing the loop here as well as in checkAndRun stops it if the player starts before
            // the ready check runs.
            override fun onStart(player: VVIDVideoPlayer) {
                atComp.uiOpen(true)
                player.setPlayerRect(cardRect)
                viewHost.setClipping(atComp.layer)
                playerLoop.pause()
            }

            override fun onEnded(player: VVIDVideoPlayer) {
                //再生済みの動画を再初期化してループに戻る
                video.reInit()
                stepLoop()
            }
        })
        // The switch waits until the result video reports ready, so the loop keeps playing during
        // loading.
        atComp.checkAndRun({video.isReadyToPlay()}, {
            playerLoop.pause()
            video.resume()
        })
    }

    /** 演出の再生中でなければインターセプトしない */
    override fun isTouchInterceptable(): Boolean {
        // While the effect is not playing, touches pass through to components underneath.
        if(!isPlaying()) return false
        return super.isTouchInterceptable()
    }

    override fun recycleMe() {
        playerIntro?.fadeout()
        playerLoop.fadeout()
        if (playerResultA!=null) playerResultA!!.fadeout()
        if (playerResultB!=null) playerResultB!!.fadeout()
    }

    /**
     * Every video player and the guide image must be ready, so a missing result video blocks the
     * whole effect.
     */
    override fun isReady(): Boolean {
        if (playerIntro!=null && !playerIntro.isReady()) return false
        if (!playerLoop.isReady()) return false
        if (!playerResultA!!.isReady()) return false
        if (!playerResultB!!.isReady()) return false
        if (!guide.readyToDraw()) return false

        return true
    }

    /**
     * Draw order is guide, card frame, then buttons, so the frame covers the guide but the buttons
     * stay on top.
     */
    override fun drawMeOverBitmap(canvas: Canvas, gameT: Long, renderCount: Long, computedParentAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        guide.rendering(canvas, gameT, renderCount, computedParentAlphaRate, myAbsX, myAbsY)
        //カードフレーム(UIレイヤより前にレンダリングされるため)
        atComp.renderer.drawCard(CardViewerResourceRenderer.Face.Frame,
                canvas, gameT, renderCount, computedParentAlphaRate)
        overView.rendering(canvas, gameT, renderCount, computedParentAlphaRate, myAbsX, myAbsY)
    }

    // ============================================
    // Touch ハンドリング

    /** このコンポーネントの有効化フラグ */
    private var isClickable: Boolean = false

    /** touchDownを開始位置としてこのコンポーネントの各要素から決定した、今現在アクティブなコンポーネント */
    private var touchComp: ZComponent? = null

    /**
     * Returning true while not clickable consumes the touch without reaching any button.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if(!isClickable) return true

        // The target is chosen only on ACTION_DOWN; later move and up events go to that same
        // component even if the finger leaves it.
        if (action == MotionEvent.ACTION_DOWN) touchComp = overView.find(relativeEvx, relativeEvy)

        if(null!=touchComp) return touchComp!!.onTouchEvent(event, action, relativeEvx, relativeEvy)

        // A touch outside any button is still consumed.
        return true
    }
}
