/*
 * Opens the first cats card and records its centre pixel. It checks that the flip button turns the
 * card to its back and again to its front, and that a two-finger spread widens it to the full
 * 720-pixel frame. Back first undoes the zoom, then closes the page.
 */
package com.linecorp.abc.vvid_view.card

import android.os.SystemClock
import android.view.MotionEvent
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerCard
import com.linecorp.abc.vvid.LayerCollection
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A collection's card in the viewer: flip (its button), pinch-zoom, back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardViewerJobTest {
    /**
     * Sends a two-pointer gesture on y 600, centred on x 360: with a gap of 100 the fingers sit at
     * x 310 and 410. Both go down fromGap apart and come up toGap apart, with no move events, so
     * the zoom must come from the gap change between the down and up events.
     */
    private fun pinch(app: AppDriver, fromGap: Float, toGap: Float) {
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        fun coords(gap: Float) = Array(2) { i -> MotionEvent.PointerCoords().apply { x = 360f + (i - 0.5f) * gap; y = 600f } }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, count: Int, gap: Float) =
            app.view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords(gap), 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, 1, fromGap)
        // Pointer index 1 shifted into the action's index bits marks the second pointer as the one
        // going down; the same form in the next event lifts it.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromGap)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toGap)
        send(MotionEvent.ACTION_UP, 1, toGap)
        app.idle(600)
    }

    @Test
    fun aCardShowsFlipsZoomsAndBackUndoesTheZoomThenCloses() {
        val app = AppDriver()
        app.openCats()
        val page = app.openCard(0)
        val viewer = page.viewer
        app.idle(1000)
        val width = viewer.width()
        val cx = viewer.computeAbsX() + width / 2f
        val cy = viewer.computeAbsY() + viewer.height() / 2f
        fun centre() = app.frame.getPixel(cx.toInt(), cy.toInt())
        val front = centre()
        // The centre must differ from a pixel near the bottom-left corner, which shows the card is
        // drawn over the background.
        assertNotEquals(app.frame.getPixel(2, app.view.height - 2), front)

        // The flip button under the card turns it to its back, and again to its front.
        val flip = app.find<VClickWrapper>(page).first()
        app.tap(flip)
        app.idle(1000)
        assertEquals(-2f, viewer.FlipRate.value(), 0.01f)
        assertNotEquals(front, centre())
        app.tap(flip)
        app.idle(1000)
        assertEquals(front, centre())

        // Spreading two fingers fits the card to the screen (720 wide); back undoes it, then closes the page.
        pinch(app, 100f, 400f)
        assertEquals(720f, viewer.width(), 1f)
        app.back()
        assertEquals(width, viewer.width(), 1f)
        assertTrue(app.host.getTopLayer() is LayerCard)
        app.back()
        app.top<LayerCollection>()
        app.close()
    }
}
