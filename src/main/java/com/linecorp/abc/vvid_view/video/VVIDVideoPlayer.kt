/*
 * Wraps an ExoPlayer SimpleExoPlayer together with a VideoLayout that shows it, and turns player
 * and frame-loop events into calls on a VideoPlayerEventListener. Instances come only from the two
 * companion factories. Each factory builds the player and attaches a size listener that sizes the
 * layout either to a fixed width or height or to fill the host. Construction prepares the media,
 * binds the layout and registers a per-frame runner on the host that reports position and detects
 * the first frame with progress. Visibility goes through the layout's alpha rate, and fadeout is
 * the only path that unbinds the layout and ends the runner.
 */
package com.linecorp.abc.vvid_view.video

import android.graphics.RectF

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.ZUnit

/**
 * Video Player Engine
 */

class VVIDVideoPlayer private constructor(private val host:ZHost,
                                        private val isDrmPlayer:Boolean,
                                        player:SimpleExoPlayer,
                                        private val mediaSource: MediaSource,
                                        private val autoStart:Boolean,
                                        internal val videoPlayerViewLayout: VideoLayout,
                                        _eventListener: VideoPlayerEventListener): Any() {

    /**
     * Every callback has an empty default, so listeners override only what they need; each
     * receives the wrapper that raised it.
     */
    abstract class VideoPlayerEventListener {
        open fun onStart(player:VVIDVideoPlayer) { }
        open fun onOffsetChanged(player: VVIDVideoPlayer, duration: Long, offset: Long) { }
        open fun onSizeChanged(player: VVIDVideoPlayer, width: Int, height: Int) { }
        open fun onReady(player: VVIDVideoPlayer) { }
        open fun onEnded(player: VVIDVideoPlayer) { }
        open fun onError(player: VVIDVideoPlayer) { }
    }

    companion object {
        /**
         * Sizes the video view to a fixed extent along one axis while keeping the video's aspect
         * ratio, recomputed each time the decoded size changes.
         */
        fun makePlayer(host: ZHost,
                       isDrmPlayer: Boolean,
                       videoSource: MediaSource,
                       size: Float,
                       /** if you set false, then size is width option */
                       sizeIsHeight: Boolean,
                       autoStart: Boolean,
                       videoPlayerViewLayout: VideoLayout,
                       _eventListener: VideoPlayerEventListener? = null): VVIDVideoPlayer {

            val player = SimpleExoPlayer.Builder(host.context).setTrackSelector(DefaultTrackSelector()).build()
            // A missing listener is replaced by one whose callbacks do nothing, so later calls
            // never need a null check.
            val listener = _eventListener ?: object : VideoPlayerEventListener() {}

            val player1 = VVIDVideoPlayer(host, isDrmPlayer, player, videoSource, autoStart, videoPlayerViewLayout, listener)

            player1.mVideoPlayer.addAnalyticsListener(object : AnalyticsListener {

                override fun onVideoSizeChanged(
                    eventTime: AnalyticsListener.EventTime,
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    // Example with sizeIsHeight true, size 300 and a 1920x1080 video: width1 =
                    // 1920 * (300 / 1080) ≈ 533.3 and height1 = 300; size is a Float, so the
                    // division is not integer division.
                    val width1:Float; val height1:Float
                    if (sizeIsHeight) {
                        width1 = width * (size / height); height1 = size
                    } else {
                        height1 = height * (size / width); width1 = size
                    }
                    player1.setPlayerSize(width1, height1)
                    // The listener receives the raw video dimensions, not the computed view size.
                    listener.onSizeChanged(player1, width, height)
                }
            })

            return player1
        }

        /**
         * Fits the video to the host width and, when that leaves it shorter than the host, scales
         * it up to cover the host height.
         */
        fun makeFullscreenPlayer(host: ZHost,
                       isDrmPlayer: Boolean,
                       videoSource: MediaSource,
                       autoStart: Boolean,
                       videoPlayerViewLayout: VideoLayout,
                       _eventListener: VideoPlayerEventListener? = null): VVIDVideoPlayer {

            val player = SimpleExoPlayer.Builder(host.context).setTrackSelector(DefaultTrackSelector()).build()
            val listener = _eventListener ?: object : VideoPlayerEventListener() {}

            val player1 = VVIDVideoPlayer(host, isDrmPlayer, player, videoSource, autoStart, videoPlayerViewLayout, listener)

            player1.mVideoPlayer.addAnalyticsListener(object : AnalyticsListener {

                override fun onVideoSizeChanged(
                    eventTime: AnalyticsListener.EventTime,
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    val width1 = host.width(); val height1 = host.height()
                    // Example: a 1080x1920 host with a 1920x1080 video gives height2 = 1080 *
                    // (1080 / 1920) = 607.5, which is below 1920, so the view is scaled by 1920 /
                    // 607.5 ≈ 3.16.
                    val height2 = height * (width1 / width)
                    player1.setPlayerSize(width1, height2)
                    if (height2 < height1) {
                        // A pivot at the top makes the enlarged view grow downward from its top
                        // edge; with uniform scaling the width overflows the host as well.
                        player1.videoPlayerViewLayout.videoView.pivotY = 0f
                        val scale = height1 / height2
                        player1.videoPlayerViewLayout.videoView.scaleX = scale
                        player1.videoPlayerViewLayout.videoView.scaleY = scale
                    } else {
                        // Resets any scale left over from an earlier, shorter size.
                        player1.videoPlayerViewLayout.videoView.scaleX = 1f
                        player1.videoPlayerViewLayout.videoView.scaleY = 1f
                    }

                    listener.onSizeChanged(player1, width, height)
                }
            })

            return player1
        }

    }

    internal val mVideoPlayer: SimpleExoPlayer = player

    fun getDuration(): Long = this.mVideoPlayer.duration
    fun getOffset(): Long = this.mVideoPlayer.currentPosition

    private var _isDestroyed = false
    private var _isReady = false
    var isStarted = false
        private set
    private var duration = 0L
    private var offset = 0L
    /**
     * Starts as the constructor's listener; setEventListener replaces it, and the runner and
     * player callbacks read this field on every call, so a new listener takes effect at once.
     */
    private var eventListener:VideoPlayerEventListener = _eventListener

    fun setEventListener(listener: VideoPlayerEventListener) {
        eventListener = listener
    }

    /**
     * Clears the start flag so the runner fires onStart and sets full alpha again the next time
     * the position is above zero.
     */
    fun resetStarted() {
        isStarted = false
    }

    /**
     * Reflects only the play request, so it can be false while the player is still buffering or
     * has already ended.
     */
    val isPaused get() = !mVideoPlayer.playWhenReady
    val isReady get() = _isReady

    /**
     * Guarded so that repeated fadeouts unbind the layout just once.
     */
    private fun destroy() {
        if (!_isDestroyed) {
            _isDestroyed = true
            videoPlayerViewLayout.unBindPlayer()
        }
    }

    init {
        host.addRunner(object : ZRunner {
            override fun initLoop(now: Long) { }
            // Runs on the host's loop: caches duration and position, reports them on each pass,
            // and treats the first position above zero as the start of playback.
            override fun process(now: Long) {
                duration = this@VVIDVideoPlayer.getDuration()
                offset = this@VVIDVideoPlayer.getOffset()

                this@VVIDVideoPlayer.eventListener.onOffsetChanged(this@VVIDVideoPlayer, duration, offset)

                if (!isStarted && offset > 0) {

                    isStarted = true
                    // Playback has made progress, so the view is made fully opaque at that moment.
                    setAlphaRate(1f)

                    eventListener.onStart(this@VVIDVideoPlayer)
                }
            }
            override fun afterFinished(now: Long) { }
            // Once destroyed, the runner reports itself finished.
            override fun isFinished(now: Long): Boolean { return this@VVIDVideoPlayer._isDestroyed }

        })

        // The source must be prepared before playWhenReady has any effect; with autoStart false
        // the player loads but waits for play or resume.
        player.prepare(mediaSource)

        // auto start
        player.playWhenReady = autoStart

        // Binding comes after prepare, so the layout receives a player that already has its media.
        videoPlayerViewLayout.bindPlayer(this)

        player.addListener(object: Player.EventListener {
            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) { }
            override fun onSeekProcessed() { }
            override fun onLoadingChanged(isLoading: Boolean) { }
            override fun onPositionDiscontinuity(reason: Int) { }
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) { }
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) { }
            override fun onRepeatModeChanged(repeatMode: Int) { }

            override fun onPlayerError(error: ExoPlaybackException) {
                eventListener.onError(this@VVIDVideoPlayer)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when(playbackState) {
                    Player.STATE_ENDED -> {
                        eventListener.onEnded(this@VVIDVideoPlayer)
                    }
                    Player.STATE_READY -> {
                        _isReady = true
                        eventListener.onReady(this@VVIDVideoPlayer)
                    }
                    Player.STATE_IDLE -> {
                        // Reaching idle before the first ready state is treated as a failure to
                        // load; once ready has been seen, idle no longer counts as an error.
                        if (!this@VVIDVideoPlayer.isReady)
                            eventListener.onError(this@VVIDVideoPlayer)
                    }
                    Player.STATE_BUFFERING -> {
                    }
                }

            }
        })
    }

    class DrmDashData(val drmDashUrl:String, val drmLicenseUrl:String)

    fun setPlayerSize(width:Float, height:Float) {
        videoPlayerViewLayout.setPlayerSize(width, height)
    }

    fun setPlayerPosition(x:Float, y:Float) {
        videoPlayerViewLayout.setPlayerPosition(x, y)
    }

    fun playerRectLeft() = videoPlayerViewLayout.playerRectLeft()

    fun setPlayerRect(rect:RectF) {
        videoPlayerViewLayout.setPlayerRect(rect)
    }

    /**
     * 플레이어가 실행 중인지?
     */
    private val isPlaying get() = (mVideoPlayer.playbackState != Player.STATE_ENDED
            && mVideoPlayer.playbackState != Player.STATE_IDLE
            && mVideoPlayer.playWhenReady)

    fun setAlphaRate(alphaRate:Float) {
        videoPlayerViewLayout.setAlphaRate(alphaRate)
    }
    fun setVisible(bool:Boolean) {
        videoPlayerViewLayout.setAlphaRate(if(bool) 1f else 0f)
    }
    /**
     * Any nonzero alpha counts as visible, including values in the middle of a fade.
     */
    val isVisible get() = videoPlayerViewLayout.getAlphaRate() > 0f

    fun rewind() {
        mVideoPlayer.seekTo(0)
    }

    /**
     * Sets alpha first so the view appears at initAlpha; the runner raises it to 1 once the
     * position passes zero, unless isStarted is already true.
     */
    fun play(initAlpha:Float) {
        setAlphaRate(initAlpha)
        mVideoPlayer.playWhenReady = true
    }

    fun fadeout(duration:Long = 0L, easing: VEasing = VEasing.EaseOutSine, outAfter: (() -> Unit)? = null) {
        // Does nothing unless the layout reports this player as its own, so a player whose layout
        // has moved on cannot unbind it.
        if (videoPlayerViewLayout.itsMe(this)) {
            val doAction = {
                destroy()
                outAfter?.invoke()
                Unit
            }

            // A zero or negative duration destroys at once and calls outAfter synchronously.
            if (duration <= 0L) {
                doAction()
            } else {

                // The unit's change callback writes each value into the alpha, skipping NaN
                // values.
                val zUnit = ZUnit(1f, 0f, 1f) { zUnit ->
                    if (!zUnit.value().isNaN()) setAlphaRate(zUnit.value())
                }

                // Animates the unit's value to 0 over duration with the given easing, then a
                // zero-delay step runs destroy and outAfter.
                host.addMotion(ZMotionComp.ValueTo(host, duration, easing, zUnit.getter, zUnit.makeSetter(), 0f,
                    ZMotionWaitAndRun(host, 0L) { doAction() }))
            }
        }
    }

    /**
     * position
     * unit : ms
     */
    fun seekTo(positionMs:Long) {
        mVideoPlayer.seekTo(positionMs)
    }

    fun pause() {
        mVideoPlayer.playWhenReady = false
    }

    fun resume() {
        mVideoPlayer.playWhenReady = true
    }

}
