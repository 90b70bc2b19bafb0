/*
 * Wraps one video URL for a view host. Construction and reInit ask the host's cache pool for a
 * media source, record whether it is DRM, move state from Prepareing to Ready or Fail, and then
 * run the after-action. initPlayer must come after that callback: it hands the stored source to a
 * bottom layer of the play manager and keeps the returned player. A runner registered at
 * construction keeps the player rect on the host's clip rect, shifted by playerRectDeltaX, until
 * fadeout is called. Most other methods forward to the player and do nothing while it is null.
 */
package com.linecorp.abc.vvid_view.video

import android.graphics.RectF

import com.google.android.exoplayer2.source.MediaSource
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.looper.ease.VEasing

class VVIDVideo2(
        val viewHost: ViewHost,

        private val videoUrl: String,
        private val videoWidth: Float,
        private val useCache: Boolean,

        // 액션들 //TODO 나중에 정리하자
        private val actions: VVIDVideo2.Actions
) {
    /**
     * Callbacks: _initAfterAction is the after-action for the first source request made during
     * construction, and _failAction runs from initPlayer when no media source is stored.
     */
    class Actions(
            // 데이타 준비가 끝난 다음 비디오 생성을 위한 액션
            val _initAfterAction: ((VVIDVideo2) -> Unit)? = null,
            // 비디오 생성이 실패한 경우
            val _failAction: ((VVIDVideo2) -> Unit)? = null
    )

    /**
     * Supplies only a fail action, so construction runs no after-action.
     */
    constructor(
            viewHost: ViewHost,
            videoUrl: String,
            videoWidth: Float,
            useCache: Boolean,
            failAction: ((VVIDVideo2) -> Unit)? = null
    ): this(viewHost, videoUrl, videoWidth, useCache,
            VVIDVideo2.Actions(null, failAction)
    )

    /**
     * reInit sets this to Prepareing, the cache pool callback sets Ready or Fail, and isReady
     * reads it.
     */
    private var state = State.Prepareing
    /**
     * Stays null until the deferred assignment in initPlayer runs, and reInit clears it again.
     */
    var videoPlayer: VVIDVideoPlayer? = null
    private var mMediaSource: MediaSource? = null//TODO 출처를 정리하자
    private var mIsDrm = true

    init {
        reInit(actions._initAfterAction)
        // keeps the player rect on the clip rect, shifted horizontally by mDeltaX
        viewHost.addRunner(object : ZRunner {
            override fun initLoop(now: Long) {
            }
            override fun isFinished(now: Long): Boolean {
                return isFadeout
            }
            override fun afterFinished(now: Long) {
            }
            override fun process(now: Long) {
                // A zero delta passes the host's clipRect as is. Otherwise a copy is offset, so
                // the host's rect is never moved. For example, clip left 0 and delta 50 give a
                // player rect with left 50.
                if(mDeltaX == 0f) {
                    videoPlayer?.setPlayerRect(viewHost.clipRect)
                } else {
                    val newRect = RectF(viewHost.clipRect)
                    newRect.offset(mDeltaX, 0f)
                    videoPlayer?.setPlayerRect(newRect)
                }
            }
        })
    }

    private var isFadeout = false
    private var mDeltaX = 0f
    var playerRectDeltaX: Float
    get() {
        return mDeltaX;
    }
    set(value) {
        mDeltaX = value
    }

    fun resume() {
        videoPlayer?.resume()
    }

    fun resetStarted() {
        videoPlayer?.resetStarted()
    }

    /**
     * Captures the offset once, then reschedules itself through waitAndRun until the offset
     * differs, and runs action exactly once. With no player the offset stays 0, so it keeps
     * rescheduling.
     */
    fun isPlayingAndRun(action: () -> Unit) { // TODO 리네임 & 사용 방식 수정 ( 클로저 사용을 없애고 이 동영상의 시작 clock 과 다음 clock을 ABCInterval로 줄 수 있으 도록)
        val startTime = offset
        fun check() {
            if(startTime != offset) action()
            else viewHost.waitAndRun(::check)
        }
        check()
    }

    fun fadeout(duration: Long = 0, easing: VEasing = VEasing.EaseOutSine, outAfter: (() -> Unit)? = null) {
        // Set first so the runner's isFinished returns true and rect tracking stops.
        isFadeout = true
        videoPlayer?.fadeout(duration, easing, outAfter)

    }
    fun rewind() {
        videoPlayer?.rewind()
    }

    /**
     * Resets the stored source and DRM flag, fades out and drops any current player, then requests
     * a new source. afterAction runs before any DRM error is reported to the host.
     */
    fun reInit(afterAction: ((VVIDVideo2) -> Unit)? = null) {//TODO afterAction 을 필수로 바꾸자
        state = State.Prepareing
        mMediaSource = null
        mIsDrm = true

        videoPlayer?.fadeout()
        videoPlayer = null

        viewHost.mVideoPlayManager.videoCachePool.requestMediaSource(videoUrl, useCache) { callbackType, mediaSource, isDrm ->
            mMediaSource = mediaSource
            mIsDrm = isDrm
            // A null source means Fail whatever the callback type is. The DRM failure types below
            // are reported in addition.
            state = if (mediaSource == null) {
                State.Fail
            } else {
                State.Ready
            }
            afterAction?.invoke(this)
            if(callbackType == VideoCachePool.CallbackType.FailDrmInfoNull) {
                viewHost.treatError(ViewHost.TreatErrorType.DrmInfomationRequestError)
            } else if(callbackType == VideoCachePool.CallbackType.FailDrmDownload) {
                viewHost.treatError(ViewHost.TreatErrorType.DrmDownloadError)
            }
        }
    }
    /**
     * The player is assigned on the host's next waitAndRun turn, so videoPlayer stays null and
     * isReadyToPlay stays false until then. The false argument makes playAtBottom treat videoWidth
     * as a width.
     */
    fun initPlayer(bottomType: VVIDVideoPlayManager.BottomType, autoStart: Boolean = false, eventListener: VVIDVideoPlayer.VideoPlayerEventListener? = null) {
        mMediaSource?.let { mediaSource ->
            var playerBuf: VVIDVideoPlayer = viewHost.mVideoPlayManager.playAtBottom(viewHost, bottomType, mIsDrm, mediaSource, videoWidth, false, autoStart, eventListener)
            viewHost.waitAndRun {
                videoPlayer = playerBuf
            }
        }
        // Also taken while the source request is still pending, because mMediaSource is null then
        // too.
        if (mMediaSource == null) {
            this.actions._failAction?.invoke(this)
        }
    }

    fun seekTo(positionMs: Long) {
        videoPlayer?.seekTo(positionMs)
    }

    fun isReady(): Boolean =
        state == State.Ready

    fun isReadyToPlay(): Boolean {
        return if(videoPlayer == null) false
        else videoPlayer!!.isReady
    }

    fun pause() {
        videoPlayer?.pause()
    }

    fun setVisible(bool: Boolean) {
        videoPlayer?.setVisible(bool)
    }

    enum class State {
        Prepareing,
        Ready,
        Fail
    }

    /**
     * Falls back to 0 without a player, which isPlayingAndRun compares against.
     */
    val offset: Long
        get() = videoPlayer?.getOffset() ?: 0

    val isVisible: Boolean
        get() = videoPlayer?.isVisible ?: false
}
