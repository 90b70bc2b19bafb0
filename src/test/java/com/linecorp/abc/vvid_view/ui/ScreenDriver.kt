package com.linecorp.abc.vvid_view.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.linecorp.abc.vvid.MainActivity
import com.linecorp.abc.vvid.AppViewHost
import com.linecorp.abc.z.ZComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration

/**
 * Drives the running app for the screen tests: launches MainActivity, lets frames and the wall
 * clock pass, and feeds taps, drags and keys to its canvas view.
 */
class ScreenDriver {
    init {
        // Native buffer access set up on the main thread, before the app's image loaders draw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val view get() = activity.canvasView
    val host: AppViewHost get() = view.host

    private val frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

    init {
        idle(500)
    }

    /** Lets ms pass in 16 ms frames; each frame is drawn, as the display would (Robolectric draws nothing on invalidate). */
    fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
        view.draw(Canvas(frame))
    }

    fun draw(): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        idle(48)
        touch(MotionEvent.ACTION_UP, x, y)
        idle(400)
    }

    fun tap(comp: ZComponent) = tap(comp.computeAbsX() + comp.width() / 2f, comp.computeAbsY() + comp.height() / 2f)

    /** Drags from (x, y) by dy in steps, one frame each, then lets go. */
    fun drag(x: Float, y: Float, dy: Float, steps: Int = 10) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        for (i in 1..steps) {
            idle(16)
            touch(MotionEvent.ACTION_MOVE, x, y + dy * i / steps)
        }
        idle(16)
        touch(MotionEvent.ACTION_UP, x, y + dy)
        idle(400)
    }

    fun back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle(500)
    }

    companion object {
        /** Every component of type T under comp, in drawing order. */
        inline fun <reified T : ZComponent> find(comp: ZComponent): List<T> = all(comp).filterIsInstance<T>()

        fun all(comp: ZComponent): List<ZComponent> = (0 until comp.childrenCount).flatMap { listOf(comp.getChild(it)) + all(comp.getChild(it)) }
    }
}
