/*
 * Base class for card effects: the constructor builds a rounded-rectangle clip path the size of
 * cardRect and an offscreen ARGB bitmap whose canvas is clipped to the same shape. Each frame,
 * draw() lets a ready, playing subclass repaint that bitmap, then copies it onto the target canvas
 * with the given alpha. startEffect(), pause() and recycle() switch the shared playing flag.
 * Subclasses supply readiness, touch handling, start and cleanup hooks, and decide whether the
 * bitmap is needed at all.
 */
package com.linecorp.abc.vvid_view.card.effect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.video.VVIDVideo2
import com.linecorp.abc.z.ZHost
import kotlin.math.ceil

abstract class EffectRenderer(
    val atComp: CardEffect,
    val cardRect: RectF,
    val round: Float,
    protected var touchInterceptable: Boolean = true
) {
    //region DECLARE
    /**
     * 재생 중이고 isNeedDrawAtBitmap() 이 true 일 때, 카드 모양으로 clip 된 offscreen bitmap 에 그린다.
     */
    abstract fun drawAtBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float)

    /** 기본 구현은 아무것도 그리지 않는다. */
    open fun drawMeOverBitmap(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {}

    /** 기본 구현은 아무것도 그리지 않는다. */
    open fun drawMeUnderEffect(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {}


    val host: ZHost
    val viewHost: ViewHost
    val width: Float
    val height: Float
    private val _clipPath: Path
    private val outRect: RectF
    /**
     * Set by startEffect() and cleared by pause() and recycle(). While false, draw() still copies
     * the bitmap, so its last frame stays on screen.
     */
    private var mIsPlaying = false
    private val mCanvas: Canvas
    private val bmp: Bitmap
    private val paint: Paint
    //endregion DECLARE

    //region LINKER
    open fun flip(rate: Float) {}

    abstract fun onStarted()

    class CommonGuideSpec(
        val uri: String,
        val isFingerType: Boolean = true
    )

    /**
     * 공용 가이드 애니메이션이 필요한 EffectRenderer 는 여기서 그 정보를 알려준다.
     */
    open fun getCommonGuideSpec(): CommonGuideSpec? {
        return null
    }

    abstract fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean

    abstract fun isReady(): Boolean
    //endregion

    fun canvasClipCardShape(canvas: Canvas) {
        canvas.clipPath(_clipPath)
    }

    /** 비디오 플레이어를 viewHost 의 너비만큼 밀어내 카드 밖으로 옮긴다. */
    fun moveOutVideoPlayer(video: VVIDVideo2) {
        val floatCardDeltaX = viewHost.width()
        video.playerRectDeltaX = floatCardDeltaX
    }

    fun moveInVideoPlayer(video: VVIDVideo2) {
        val floatCardDeltaX = 0f
        video.playerRectDeltaX = floatCardDeltaX
    }

    /**
     * True only while the delta is exactly 0, which is what moveInVideoPlayer() sets.
     */
    fun isInCardRect(video: VVIDVideo2): Boolean {
        return video.playerRectDeltaX == 0f
    }

    open fun isTouchInterceptable(): Boolean {
        return touchInterceptable
    }

    fun cancelEffect() {
        atComp.pane.offTheEffect()
    }

    fun restartFromEffect() {
        // Turns the effect off through the pane before asking the pane to restart it.
        cancelEffect()
        atComp.pane.restartEffect(true)
    }

    abstract fun recycleMe()

    init {
        viewHost = atComp.vHost
        host = atComp.host
        width = cardRect.width().toFloat()
        height = cardRect.height().toFloat()
        val drawableRect = RectF(0f, 0f, width, height)
        _clipPath = Path()
        _clipPath.addRoundRect(drawableRect, round, round, Path.Direction.CW)

        outRect = RectF(cardRect)
        val coef = 1.1f
        // Shifts the copy right by 1.1 card widths; for example, a 200-wide card moves 220 to the
        // right.
        outRect.offset(cardRect.width() * coef, 0f)

        //offScreen Bitmap 생성 및 Canvas 등록
        val floatBmWidth = ceil(width).toInt()
        val floatBmHeight = ceil(height).toInt()
        // This runs during base construction, so an override of isNeedDrawAtBitmap() must not read
        // subclass properties, which are not yet initialized. When it returns false, only a 1x1
        // bitmap is allocated.
        bmp = if (isNeedDrawAtBitmap()) Bitmap.createBitmap(floatBmWidth, floatBmHeight, Bitmap.Config.ARGB_8888) else Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(bmp)
        val drawClipPath = Path()
        drawClipPath.addRoundRect(drawableRect, round, round, Path.Direction.CCW)
        // Anything the subclass draws into mCanvas is confined to the rounded card shape.
        mCanvas.clipPath(drawClipPath)
        paint = Paint()
    }

    /**
     * false 이면 offscreen bitmap 은 1x1 로 만들어지고 drawAtBitmap() 은 호출되지 않는다.
     */
    open fun isNeedDrawAtBitmap() = true
    fun draw(canvas: Canvas,
             now: Long,
             renderCount:Long,
             computedAlphaRate: Float,
             myAbsX: Float,
             myAbsY: Float) {
        // If the subclass is not ready, nothing is drawn, but the host is still notified below.
        if (isReady()) {
            if (mIsPlaying && isNeedDrawAtBitmap()) {
                // Clears the previous frame so that semi-transparent drawing does not build up
                // from frame to frame.
                bmp.eraseColor(Color.TRANSPARENT)
                drawAtBitmap(mCanvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            }
            // The bitmap is placed at the canvas origin with alpha 0xFF × computedAlphaRate; a
            // rate of 0.5 gives 127.
            canvas.drawBitmap(bmp, 0f,0f, paint.also { it.setAlpha((0xFF * computedAlphaRate).toInt()) })
        }
        host.applyUIChanged("daskfdlaskj")
    }

    fun startEffect() {
        mIsPlaying = true
        onStarted()
    }

    fun isPlaying(): Boolean =
        mIsPlaying

    fun pause() {
        mIsPlaying = false
    }

    open fun autoPlayWhenResume(): Boolean {
        return true
    }

    fun recycle() {
        // Once recycled, the bitmap cannot be drawn again, so draw() must not be called after
        // recycle().
        bmp.recycle()
        mIsPlaying = false
        viewHost.clearClipping()
        recycleMe()
    }


}
