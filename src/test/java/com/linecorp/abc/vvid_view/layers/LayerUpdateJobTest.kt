package com.linecorp.abc.vvid_view.layers

import com.linecorp.abc.vvid_view.ui.ScreenDriver
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LayerUpdateJobTest {
    @Test
    fun updateScreenShowsItsColumnAndItsButtonsAndBackFire() {
        val app = ScreenDriver()
        val host = app.host
        val calls = ArrayList<String>()
        val layer = LayerUpdate(host, android.R.drawable.sym_def_app_icon, "New version", "Please update the app to go on.",
            "Update", "Later", { calls.add("button") }, { calls.add("close") })
        host.addLayer(layer)
        app.idle(500)
        assertTrue(host.getTopLayer() === layer)

        // Icon, title and caption sit above the button: the column's upper part is not plain black.
        val buttons = ScreenDriver.find<VClickWrapper>(layer.currentScene)
        assertEquals(2, buttons.size)
        val bitmap = app.draw()
        val top = buttons[0].computeAbsY().toInt()
        val drawn = (0 until top step 2).flatMap { y -> (0 until bitmap.width step 2).map { x -> bitmap.getPixel(x, y) } }
        assertTrue(drawn.count { it != bitmap.getPixel(2, 2) } > 500)

        app.tap(buttons[0])
        app.tap(buttons[1])
        app.back()
        assertEquals(listOf("button", "close", "close"), calls)
    }
}
