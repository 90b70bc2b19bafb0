package com.linecorp.abc.vvid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {
    private fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
    }

    @Test
    fun firstLayerIsDrawnAndTakesATap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1000)
        val view = activity.canvasView
        val host = view.host
        assertTrue(host.isInited)
        assertTrue(host.getTopLayer() is LayerHome)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The title sits under the back button at the top left; the bottom of the list is empty.
        val background = bitmap.getPixel(view.width / 2, view.height - 10)
        val title = (0 until view.width / 3).flatMap { x -> (0 until view.height / 5).map { y -> bitmap.getPixel(x, y) } }
        assertTrue(title.count { it != background } > 100)
        assertTrue(Color.alpha(background) == 255)

        // The back button at the top left closes the layer.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 130f, 0))
        idle(80)
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40f, 130f, 0))
        idle(1500)
        assertEquals(0, host.layerCount())
    }
}
