package com.linecorp.abc.vvid_view.cardlist

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import com.linecorp.abc.vvid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Home's card list row opens the card list (DummyDataPool); its card flips. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardListJobTest {
    @Test
    fun theCardShowsAndFlipsByTapAndSwipe() {
        val app = AppDriver()
        val view = app.view
        // Home's card list row opens it; DummyDataPool's fronts are red, its backs blue.
        app.tap(app.rows(app.home())[1])
        val layer = app.top<LayerCardList>()
        app.idle(1500)
        val card = app.find<ACardView>(layer).first()
        val left = card.x()
        val top = card.y()
        val cx = (left + card.width() / 2).toInt()
        val cy = (top + card.height() / 2).toInt()
        fun centre(): Int = app.frame.getPixel(cx, cy)
        assertEquals(Color.RED, centre())

        // A quick tap near the right edge turns to the back.
        val t = SystemClock.uptimeMillis()
        val x = left + card.width() * 0.95f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, cy.toFloat(), 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, cy.toFloat(), 0))
        app.idle(1000)
        assertEquals(2f, card.flipRate.value())
        val back = centre()
        assertTrue(Color.blue(back) > 200 && Color.red(back) < 50)

        // A slow drag to the left by a card width turns it to the front again.
        val d = SystemClock.uptimeMillis()
        val from = left + card.width() * 0.75f
        view.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, from, cy.toFloat(), 0))
        for (i in 1..10) {
            app.idle(32)
            view.dispatchTouchEvent(MotionEvent.obtain(d, d + i * 32, MotionEvent.ACTION_MOVE, from - card.width() * i / 10f, cy.toFloat(), 0))
        }
        app.idle(300)
        view.dispatchTouchEvent(MotionEvent.obtain(d, d + 700, MotionEvent.ACTION_UP, from - card.width(), cy.toFloat(), 0))
        app.idle(1000)
        assertEquals(0f, card.flipRate.value())
        assertEquals(Color.RED, centre())
        app.close()
    }
}
