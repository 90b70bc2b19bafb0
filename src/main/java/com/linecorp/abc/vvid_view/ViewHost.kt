/*
 * Extends the layered host with an optional text editor, music-stream volume control, fonts, view
 * metrics, video and audio lifecycle handling, and clipped layer rendering. Editor calls are
 * forwarded to the editor given to setEditor and do nothing before that. changeClippingPath builds
 * a cached path and setClipping picks a layer; renderingLayers then uses both to draw the layers
 * under that layer only outside a rounded rectangle. Activity pause and resume are passed to the
 * video manager and audio player around the base host's own handling, and onRotate smooths
 * orientation values that the getters return.
 */
package com.linecorp.abc.vvid_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import com.linecorp.abc.vvid_view.renderer.ViewResourcePool
import com.linecorp.abc.vvid_view.sound.ZVAutioPlayer
import com.linecorp.abc.vvid_view.ui.editor.VVEditText
import com.linecorp.abc.vvid_view.ui.editor.VVIDEditor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer
import com.linecorp.abc.vvid_view.ui.util.VText
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayer
import com.linecorp.abc.vvid_view.video.VideoLayout
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZHostLayerStack

abstract class ViewHost(
    view: View,
    val viewResourcePool: ViewResourcePool,
    fps: Float,
    val vText: VText
) : ZHost(view, viewResourcePool, fps) {
    val defaultLoadingRenderer: VLoadingRenderer = VLoadingRenderer(this)

    /**
     * Stays null until setEditor, so every forwarding method below is a no-op until then.
     */
    private var mEditor: VVIDEditor? = null
    fun __debug_getEditorText(): String {
        return mEditor?.__debug_getEditorText() ?: ""
    }

    fun setEditor(editor: VVIDEditor) {
        mEditor = editor
    }

    fun showEditor(uiHost: VVEditText, selectPosition: Int = 0) {
        mEditor?.showEditor(uiHost, selectPosition)
    }

    fun hideEditor() {
        mEditor?.hideEditor()
    }

    fun editViewRecycled(ui: VVEditText) {
        mEditor?.editViewRecycled(ui)
    }

    fun setEditorText(text: CharSequence) {
        mEditor?.setText(text)
    }

    /**
     * Back consumes the event only while the editor is visible, hiding it and reporting a UI
     * change; other keys fall through to the base host.
     */
    override fun onKeyDownMe(keyCode: Int, event: KeyEvent?): Boolean {
        mEditor?.let {
            if (it.isVisible && keyCode == KeyEvent.KEYCODE_BACK) {
                it.hideEditor()
                applyUIChanged("dsakfjdlsakjfldsak")
                return true
            }
        }

        return super.onKeyDownMe(keyCode, event)
    }

    fun volumeGet(): Int {
        val am: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return am.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun volumeSet(volume: Int) {
        val am: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * The rate is clamped to 0..1 and scaled to the stream maximum and truncated, e.g. max 15 and
     * rate 0.5 give 7.
     */
    fun volumeSet(volumeRate: Float) {
        var newVolumeRate = volumeRate
        if (newVolumeRate < 0f) {
            newVolumeRate = 0f
        } else if (newVolumeRate > 1f) {
            newVolumeRate = 1f
        }
        val am: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val newVolume = (maxVolume * newVolumeRate).toInt()
        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
    }

    val isMuted: Boolean
        get() {
            val bRet = volumeGet() == 0
            return bRet
        }

    /**
     * Music volume saved by the last mute so the next unmute can restore it; 0 means nothing
     * usable was saved.
     */
    private var _muteBeforeVolume = 0

    /**
     * Unmuting with no saved volume (including muting that happened outside this method) falls
     * back to half the maximum volume.
     */
    open fun volumeMuteToggle() {
        if (isMuted) {
            if (_muteBeforeVolume == 0) {
                volumeSet(0.5f)
            } else {
                volumeSet(_muteBeforeVolume)
            }
        } else {
            _muteBeforeVolume = volumeGet()
            volumeSet(0)
        }
    }

    /**
     * Integer keys under which initMe registers font asset files in the font pool.
     */
    class Font {
        companion object {
            val SFMono_Semibold = 702
            val black = 10010
            val bold = 10020
            val medium = 10030
            val regular = 10040
            val cardCodeBold = 20010
            val cardCodeRegular = 20020
        }
    }

    /**
     * Reads the platform "status_bar_height" dimension and falls back to 24 design units when that
     * resource id is not found.
     */
    val statusBarHeight: Float
        get() {
            val defaultValue = computeSizeByDesign(24f)
            val resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                val statusBarHeight: Int =
                    context.getResources().getDimensionPixelSize(resourceId)
                return statusBarHeight.toFloat()
            }
            return defaultValue
        }

    enum class TreatErrorType {
        DrmInfomationRequestError, DrmDownloadError
    }

    abstract fun treatError(errorType: TreatErrorType)

    abstract fun requestDrmInfo(videoUrl: String, action: (VVIDVideoPlayer.DrmDashData?) -> Unit);

    val audioPlayer: ZVAutioPlayer = ZVAutioPlayer(this)



    /**
     * These sizes are computed once while the host is constructed, so later changes to metrics are
     * not picked up.
     */
    val SIZE_STATUS_HEIGHT = statusBarHeight
    val SIZE_MAIN_HEADER = computeSizeByDesign(50f)
    val SIZE_SUB_HEADER = computeSizeByDesign(40f)
    val SIZE_MarginLeft = computeSizeByDesign(16f)
    val SIZE_MarginRight = computeSizeByDesign(16f)
    /**
     * Header bottoms stack downward: status bar, then the 50-unit main header, then the 40-unit
     * sub header.
     */
    val BOTTOM_MAIN_HEADER = SIZE_STATUS_HEIGHT + SIZE_MAIN_HEADER
    val BOTTOM_SUB_HEADER = BOTTOM_MAIN_HEADER + SIZE_SUB_HEADER
    val SIZE_STATUS_UNDER_GAP = computeSizeByDesign(18f)
    val SIZE_HEADER_HEIGHT = computeSizeByDesign(30f)
    val HorizontalMargin = computeSizeByDesign(20f)

    /**
     * Registers each Font key with its asset path so rendering can look typefaces up by key.
     */
    override fun initMe() {
        resourcePool.fontPool.run {
            add(Font.black, "vvid_view/font/vvidAndroid-Black.ttf")
            add(Font.bold, "vvid_view/font/vvidAndroid-Bold.ttf")
            add(Font.medium, "vvid_view/font/vvidAndroid-Medium.ttf")
            add(Font.regular, "vvid_view/font/vvidAndroid-Regular.ttf")
            add(Font.cardCodeBold, "vvid_view/font/RobotoMono-Bold.ttf")
            add(Font.cardCodeRegular, "vvid_view/font/RobotoMono-Regular.ttf")
            add(Font.SFMono_Semibold, "vvid_view/font/SFMono-Semibold.otf")
        }
    }

    // 비디오 플레이 매니저
    val mVideoPlayManager: VVIDVideoPlayManager = VVIDVideoPlayManager(this)

    fun bindVideoViewOver(
        bottomUnderViewLayout: VideoLayout,
        bottomDefaultViewLayout: VideoLayout,
        bottomOverViewLayout: VideoLayout,
        defaultVideoViewLayout: VideoLayout
    ) {
        mVideoPlayManager.bindVideoViewOver(
            bottomUnderViewLayout,
            bottomDefaultViewLayout,
            bottomOverViewLayout,
            defaultVideoViewLayout
        )
    }

    /**
     * Media is paused before the base host pauses; on resume the base host resumes first and media
     * afterwards, in the reverse order.
     */
    override fun onPauseByActivity() {
        mVideoPlayManager.pauseByActivity()
        audioPlayer.pause()
        super.onPauseByActivity()
    }

    override fun onResumeByActivity() {
        super.onResumeByActivity()
        audioPlayer.resume()
        mVideoPlayManager.resumeByActivity()
    }

    val clipRect: RectF
        get() {
            return _clipRect
        }

    private val _clipRect: RectF = RectF() //클리핑 된 rect
    private var clipPath: Path = Path() //그 rect로 클리핑 할 때 사용하는 path. 캐싱 함.

    /**
     * The path is cached and rebuilt only here, so it keeps the view size at the time of this
     * call.
     */
    fun changeClippingPath(rect: RectF, round: Float) {
        _clipRect.set(rect)

        val roundClippingPath = Path()
        roundClippingPath.addRoundRect(rect, round, round, Path.Direction.CCW)

        // The view-sized rectangle is wound clockwise and the rounded rectangle counter-clockwise,
        // so under the default winding fill the rounded area becomes a hole and clipping to this
        // path keeps only what lies outside it.
        val fullPath = Path()
        fullPath.addRect(0f, 0f, width(), height(), Path.Direction.CW)
        fullPath.addPath(roundClippingPath)

        clipPath = fullPath
    }

    private var _isClipping: Boolean = false
    private var clipFromLayer: ZCompLayer? = null

    /**
     * Takes effect in renderingLayers only while the given layer is present in the stack at or
     * above the lowest layer drawn.
     */
    fun setClipping(fromLayer: ZCompLayer) {
        clipFromLayer = fromLayer
        _isClipping = true
    }

    fun isClipping(): Boolean {
        return _isClipping
    }

    fun clearClipping() {
        _isClipping = false
        clipFromLayer = null
    }

    override fun renderingLayers(
        canvas: Canvas,
        now: Long,
        _renderCount: Long,
        layers: ZHostLayerStack
    ) {
        val size = layers.size

        if (size <= 0) {
            return
        }

        // bottom is the lowest layer that gets drawn; a layer that doesn't need the layers under
        // it rendered hides everything below it.
        var bottom = 0
        var top: Int = size - 1
        var clippingTopIdx = -1

        for (i in (size - 1) downTo 0) {
            if (layers[i].needRenderingUnderLayer() == false) {
                bottom = i
                break
            }
        }

        // 클리핑 중이면 clipFromLayer의 인덱스를 찾음 (없으면 -1)
        if (isClipping()) {
            // The scan runs all the way down and overwrites on each match, so it ends on the
            // lowest index that holds clipFromLayer.
            while (top >= 0) {
                if (layers[top] == clipFromLayer) {
                    clippingTopIdx = top
                }
                top--
            }
        }

        // Covers both the "not found" value -1 and a clip layer hidden under bottom; in either
        // case all visible layers draw without clipping.
        if (clippingTopIdx < bottom) {
            for (i in bottom until size) {
                layers[i].rendering(canvas, now, _renderCount)
            }
        } else {
            // With 5 layers, bottom 1 and the clip layer at 3, layers 1 and 2 draw outside the
            // rounded hole, layer 3 draws its scene with the path and then its UI, and layer 4
            // draws normally.
            canvas.save()
            canvas.clipPath(clipPath)
            for (i in bottom until clippingTopIdx) {
                layers[i].rendering(canvas, now, _renderCount)
            }
            canvas.restore()
            layers[clippingTopIdx].renderingOnlySceneWithClipping(
                canvas,
                now,
                _renderCount,
                clipPath
            )
            layers[clippingTopIdx].renderingOnlyOverUI(canvas, now, _renderCount)

            for (i in clippingTopIdx + 1 until size) {
                layers[i].rendering(canvas, now, _renderCount)
            }
        }
    }

    private var mAZIMUT = 0f
    private var mPitch = 0f
    private var mRoll = 0f
    fun azimut(): Float {
        return mAZIMUT;
    }

    fun pitch(): Float {
        return mPitch
    }

    fun roll(): Float {
        return mRoll
    }

    /**
     * Each reading is averaged with the stored value, e.g. a stored 10 and a new 20 give 15, so
     * older readings fade out by half each call.
     */
    fun onRotate(azimut: Float, pitch: Float, roll: Float) {
        mAZIMUT = (mAZIMUT + azimut) / 2.0f;
        mPitch = (mPitch + pitch) / 2.0f;
        mRoll = (mRoll + roll) / 2.0f;
    }
}
