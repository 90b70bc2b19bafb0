package com.linecorp.abc.vvid_view.card

import android.graphics.Color
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataImage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardViewerJobTest {
    private val stage = CardStage()

    @After fun tearDown() = stage.close()

    private fun pinch(fromGap: Float, toGap: Float) {
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        fun coords(gap: Float) = Array(2) { i -> MotionEvent.PointerCoords().apply { x = 360f + (i - 0.5f) * gap; y = 600f } }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, count: Int, gap: Float) =
            stage.view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords(gap), 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, 1, fromGap)
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromGap)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toGap)
        send(MotionEvent.ACTION_UP, 1, toGap)
        stage.idle(600)
    }

    @Test
    fun cardShowsFlipsZoomsAndBackUndoesTheZoom() {
        val viewer = stage.showCard(VMBundleCardContentsDataImage())
        stage.idle(1000)
        val cx = stage.cardRect.centerX()
        val cy = stage.cardRect.centerY()
        assertEquals(Color.RED, stage.pixel(cx, cy))

        viewer.turnFace()
        stage.idle(800)
        assertEquals(-2f, viewer.FlipRate.value())
        assertEquals(Color.BLUE, stage.pixel(cx, cy - 100))
        viewer.turnFace()
        stage.idle(800)
        assertEquals(0f, viewer.FlipRate.value())
        assertEquals(Color.RED, stage.pixel(cx, cy))

        // Spreading two fingers fits the card to the screen (720 wide); back undoes it.
        pinch(100f, 400f)
        assertEquals(listOf(true), stage.zoomed)
        assertEquals(720f, viewer.width(), 1f)
        assertTrue(stage.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        stage.idle(600)
        assertEquals(listOf(true, false), stage.zoomed)
        assertEquals(500f, viewer.width(), 1f)
        assertFalse(viewer.onKeyBack())
    }
}
