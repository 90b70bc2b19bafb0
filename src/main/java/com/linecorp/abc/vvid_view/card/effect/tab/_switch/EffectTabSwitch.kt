/*
 * Runs a tap-to-toggle card effect that plays two videos and one audio track together and lets the
 * user switch which video fills the card. Starting the effect sets up both players, and once both
 * report ready the audio and both videos start in one step. The under player is moved out of the
 * card as soon as it starts, so the default video shows first. A short time later taps are
 * accepted, and each tap swaps the two players between inside and outside the card rect. Any
 * player error cancels the whole effect, and when either video ends both are rewound.
 */
package com.linecorp.abc.vvid_view.card.effect.tab._switch

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTapToggle
import com.linecorp.abc.vvid_view.sound.ZVAutioPlayer
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer

class EffectTabSwitch(viewHost:ViewHost
                      ,val cardData: CardViewerData
                      ,atComp:CardEffect
                      ,cardRect:RectF
                      ,round:Float
                      ,private val playData: VMBundleCardContentsDataTapToggle): EffectRenderer(atComp, cardRect, round, true) {

    val audio = viewHost.audioPlayer.makeAudio(playData.audioUrl, true, false, object: ZVAutioPlayer.AudioPlayerEventListener() {
        override fun onComplete(me: ZVAutioPlayer.APlayer) {
        }
    })

    val playerDefault = VVIDVideo2(viewHost, playData.videoAUrl, cardRect.width(), true, {
        cancelEffect()
    })


    val playerUnder = VVIDVideo2(viewHost, playData.videoBUrl, cardRect.width(), true, {
        cancelEffect()
    })

    private var isClickable: Boolean = false
    /**
     * Swaps the two videos: whichever player is in the card rect now is moved out and the other is
     * moved in. The guide is hidden on every accepted tap.
     */
    private var clickAction = {
        atComp.hideGuide()
        if(playerUnder != null) {
            if(isInCardRect(playerUnder)) {
                moveOutVideoPlayer(playerUnder)
                moveInVideoPlayer(playerDefault)
            }
            else {
                moveOutVideoPlayer(playerDefault)
                moveInVideoPlayer(playerUnder)
            }
        }
    }

    /**
     * Called from the onEnded of both players, so when one video ends both are rewound together
     * and stay in step.
     */
    fun replay() {
        playerDefault.rewind()
        playerUnder.rewind()
    }


    override fun getCommonGuideSpec(): CommonGuideSpec {
        return EffectRenderer.CommonGuideSpec(
            atComp.host.resourcePool.ASSET_PREFIX + "vvid_view/card/tab/card_guide_tap.png"
        )
    }

    override fun isNeedDrawAtBitmap(): Boolean {
        return false
    }

    override fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

    }

    /**
     * While nothing is playing, touches are never intercepted. Once playing, the base class
     * decides.
     */
    override fun isTouchInterceptable(): Boolean {
        if(isPlaying() == false) {
            return false
        }
        return super.isTouchInterceptable()
    }


    override fun onStarted() {
        playerDefault.initPlayer(VVIDVideoPlayManager.BottomType.Middle, false,
            object :VVIDVideoPlayer.VideoPlayerEventListener() {
                override fun onError(player: VVIDVideoPlayer) {
                    cancelEffect()
                }

                // Only the default player sets the clipping to the effect layer, so this is done
                // once for both videos.
                override fun onStart(player: VVIDVideoPlayer) {
                    // 비디오 재생이 시작할 때 이펙트 UI 를 가린다.
                    atComp.uiOpen(false)

                    player.setPlayerRect(cardRect)
                    viewHost.setClipping(atComp.layer)
                }

                override fun onEnded(player: VVIDVideoPlayer) {
                    replay()
                }
            })

        playerUnder.initPlayer(VVIDVideoPlayManager.BottomType.Under,false,
            object :VVIDVideoPlayer.VideoPlayerEventListener() {
            override fun onError(player: VVIDVideoPlayer) {
                cancelEffect()
            }

            // The under player is given the card rect and then moved out at once, so at first only
            // the default video is visible. Taps are ignored until the delayed callback sets
            // isClickable.
            override fun onStart(player: VVIDVideoPlayer) {
                player.setPlayerRect(cardRect)
                moveOutVideoPlayer(playerUnder)

                atComp.waitAndRunWhileAlive(10, {
                    isClickable = true
                })
            }

            override fun onEnded(player: VVIDVideoPlayer) {
                replay()
            }
        })

        // 비디오가 모두 로드 된 후 함께 재생 시작한다.
        atComp.checkAndRun({
            playerDefault.isReadyToPlay() && playerUnder.isReadyToPlay()
        }, {
            // The audio and both videos are started in the same callback, so all three begin
            // together.
            audio.audioStart()
            playerDefault.resume()
            playerUnder.resume()
        })
    }


    /**
     * The effect counts as ready only when both players and the audio are ready.
     */
    override fun isReady(): Boolean {
        return playerDefault.isReady() && playerUnder.isReady() && audio.isReady()
    }

    /**
     * Always returns true, so every touch is consumed. A switch happens only on ACTION_UP, and
     * only after isClickable is set.
     */
    override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
        if(isClickable) {
            if (action == MotionEvent.ACTION_UP) {
                clickAction()
            }
        }
        return true
    }

    /**
     * Releases the audio and fades out both players.
     */
    override fun recycleMe() {
        audio.close()
        playerUnder.fadeout()
        playerDefault.fadeout()
    }
}
