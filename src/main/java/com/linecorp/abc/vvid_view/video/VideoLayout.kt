/*
 * Hosts one video output view inside a FrameLayout pane and tracks the player's rectangle. Size is
 * applied through the video view's layout params and position through the pane's left and top
 * padding. Alpha changes switch the view between GONE and VISIBLE only when alpha crosses zero.
 * bindPlayer releases any previous player before attaching the new one to the view, while play and
 * playFullscreen build a player through VVIDVideoPlayer's factories and record it. pauseByActivity
 * records whether playback was running, so resumeByActivity resumes only in that case.
 */
package com.linecorp.abc.vvid_view.video

import android.content.Context
import android.graphics.RectF
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.exoplayer2.source.MediaSource
import com.linecorp.abc.z.ZHost

class VideoLayout(val context: Context, private val isSurfaceView: Boolean) {

    internal val pane = FrameLayout(context)
    /**
     * The concrete view type follows isSurfaceView, and the casts in bindPlayer and releasePlayer
     * depend on that same flag.
     */
    internal val videoView = if (isSurfaceView) SurfaceView(context) else TextureView(context)

    /**
     * Left and top come from setPlayerPosition, and right and bottom are derived from them plus
     * the size.
     */
    private val mRect: RectF
    /**
     * Last alpha passed to setAlphaRate; its zero or non-zero state decides whether visibility has
     * to change.
     */
    private var _beforeAlpha = 0f
    private var currentPlayer: VVIDVideoPlayer? = null

    private var isPlayingBeforePausedByActivity = false

    init {
        pane.addView(videoView)
        setAlphaRate(0f)
        mRect = RectF()

        // Because this is set to 1f after the zero call, the next setAlphaRate(0f) takes the GONE
        // branch.
        _beforeAlpha = 1f
    }

    fun addAt(vg: ViewGroup) {
        vg.addView(pane)
    }

    /**
     * Uses ==, so a null currentPlayer never matches a non-null player.
     */
    fun itsMe(player: VVIDVideoPlayer) : Boolean {
        return currentPlayer == player
    }

    /**
     * Right and bottom are recomputed from the current left and top, e.g. left 10 and width 100
     * give right 110; toInt truncates fractions.
     */
    fun setPlayerSize(width : Float, height : Float) {
        mRect.right = mRect.left + width
        mRect.bottom = mRect.top + height

        videoView.layoutParams = FrameLayout.LayoutParams(width.toInt(), height.toInt())
    }

    /**
     * offsetTo keeps the width and height already set; the position reaches the screen as pane
     * padding, truncated to whole pixels.
     */
    fun setPlayerPosition(x : Float, y : Float) {
        mRect.offsetTo(x, y)

        pane.setPadding(x.toInt(), y.toInt(),0,0)
    }

    fun playerRectLeft() : Float {
        return mRect.left
    }

    fun setPlayerRect(rect : RectF) {
        setPlayerSize(rect.width(), rect.height())
        setPlayerPosition(rect.left, rect.top)
    }

    /**
     * Visibility changes only on a zero crossing: 1 to 0 sets GONE, 0 to 0.3 sets VISIBLE, and 0.3
     * to 0.8 changes alpha only.
     */
    fun setAlphaRate(alphaRate : Float) {
        if(_beforeAlpha != 0f && alphaRate == 0f) {
            videoView.visibility = View.GONE
        } else if(_beforeAlpha == 0f && alphaRate != 0f) {
            videoView.visibility = View.VISIBLE
        }

        _beforeAlpha = alphaRate
        videoView.alpha = alphaRate
    }

    fun getAlphaRate() : Float {
        return _beforeAlpha
    }

    /**
     * Hides the view, then stops the player, detaches it from the matching view type and releases
     * it before clearing the reference.
     */
    private fun releasePlayer() {
        setAlphaRate(0f)

        val cp = currentPlayer
        if(cp != null) {
            cp.mVideoPlayer.stop()
            if(this.isSurfaceView) {
                cp.mVideoPlayer.clearVideoSurfaceView(videoView as SurfaceView)
            } else {
                cp.mVideoPlayer.clearVideoTextureView(videoView as TextureView)
            }
            cp.mVideoPlayer.release()
        }
        currentPlayer = null
    }

    fun bindPlayer(player : VVIDVideoPlayer) {

        // The previous player is released first, so after bindPlayer only the new player is
        // attached to this view.
        releasePlayer()

        if(this.isSurfaceView) {
            player.mVideoPlayer.setVideoSurfaceView(videoView as SurfaceView)
        } else {
            player.mVideoPlayer.setVideoTextureView(videoView as TextureView)
        }

        currentPlayer = player
    }

    fun unBindPlayer() {
        releasePlayer()
    }


    fun pause() {
        currentPlayer?.pause()
    }

    fun resume() {
        currentPlayer?.resume()
    }

    /**
     * The flag is false when there is no player; otherwise it is true only for a started, unpaused
     * player.
     */
    fun pauseByActivity() {
        val cp = currentPlayer
        if(cp == null) {
            isPlayingBeforePausedByActivity = false
        } else {
            isPlayingBeforePausedByActivity = cp.isStarted && !cp.isPaused
        }
        pause()
    }

    fun resumeByActivity() {
        if(isPlayingBeforePausedByActivity) {
            resume()
        }
    }

    /**
     * Passes this layout to the factory and stores the returned player; this method itself does
     * not call releasePlayer.
     */
    fun play(
        host : ZHost,
        isDrmPlayer : Boolean,
        videoSource : MediaSource,
        size : Float,
        sizeIsHeight : Boolean,
        autoStart :Boolean,
        eventListener : VVIDVideoPlayer.VideoPlayerEventListener? = null) : VVIDVideoPlayer {

        val player = VVIDVideoPlayer.makePlayer(
            host,
            isDrmPlayer,
            videoSource,
            size,
            sizeIsHeight,
            autoStart,
            this,
            eventListener)

        currentPlayer = player
        return player
    }

    /**
     * Same as play without the size arguments; the factory receives this layout and autoStart.
     */
    fun playFullscreen(
        host : ZHost,
        isDrmPlayer : Boolean,
        videoSource : MediaSource,
        autoStart :Boolean,
        eventListener : VVIDVideoPlayer.VideoPlayerEventListener? = null) : VVIDVideoPlayer {

        val player =
            VVIDVideoPlayer.makeFullscreenPlayer(
                host,
                isDrmPlayer,
                videoSource,
                autoStart,
                this,
                eventListener
            )
        currentPlayer = player
        return player
    }

}
