package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.linecorp.abc.vvid.AppCanvasView
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.z.ZComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** J2: home's card list row opens the card list (DummyDataPool); its card flips. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardListJobTest {
    private lateinit var view: AppCanvasView
    private val frame by lazy { Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888) }

    /** Runs the main looper in 16 ms frames, drawing each frame as the device would. */
    private fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
        view.draw(Canvas(frame))
    }

    @Test
    fun theCardShowsAndFlipsByTapAndSwipe() {
        val app = AppDriver()
        view = app.view
        // Home's card list row opens it; DummyDataPool's fronts are red, its backs blue.
        app.tap(app.rows(app.home())[1])
        val layer = app.top<LayerCardList>()
        idle(1500)
        fun find(c: ZComponent): ACardView? = c as? ACardView ?: (0 until c.childrenCount).firstNotNullOfOrNull { find(c.getChild(it)) }
        val card = find(layer.currentScene as CardListScene)!!
        val left = card.x()
        val top = card.y()
        val cx = (left + card.width() / 2).toInt()
        val cy = (top + card.height() / 2).toInt()
        fun centre(): Int = frame.getPixel(cx, cy)
        assertEquals(Color.RED, centre())

        // A quick tap near the right edge turns to the back.
        val t = SystemClock.uptimeMillis()
        val x = left + card.width() * 0.95f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, cy.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, cy.toFloat(), 0))
        idle(1000)
        assertEquals(2f, card.flipRate.value())
        val back = centre()
        assertTrue(Color.blue(back) > 200 && Color.red(back) < 50)

        // A slow drag to the left by a card width turns it to the front again.
        val d = SystemClock.uptimeMillis()
        val from = left + card.width() * 0.75f
        view.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, from, cy.toFloat(), 0))
        for (i in 1..10) {
            idle(32)
            view.dispatchTouchEvent(MotionEvent.obtain(d, d + i * 32, MotionEvent.ACTION_MOVE, from - card.width() * i / 10f, cy.toFloat(), 0))
        }
        idle(300)
        view.dispatchTouchEvent(MotionEvent.obtain(d, d + 700, MotionEvent.ACTION_UP, from - card.width(), cy.toFloat(), 0))
        idle(1000)
        assertEquals(0f, card.flipRate.value())
        assertEquals(Color.RED, centre())
        app.close()
    }
}
