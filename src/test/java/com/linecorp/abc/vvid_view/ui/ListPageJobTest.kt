package com.linecorp.abc.vvid_view.ui

import android.graphics.Color
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMonitor
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZEntityShapeRect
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
class ListPageJobTest {
    private var made = 0

    /** Forty solid rows, 60 design units each; counts how often the page asks for them. */
    private fun rows(host: ViewHost, width: Float): ArrayList<VListItemMaker> {
        made++
        return ArrayList<VListItemMaker>((0 until 40).map { i ->
            VListItemMakerOnce.OnceMaker(host) {
                ZCompEntity2(host, ZEntityShapeRect(host, width, host.computeSizeByDesign(60f), if (i % 2 == 0) Color.RED else Color.BLUE))
            }
        })
    }

    /** Scrolls the page's list up, back to the top, then pulls it down past the refresh sign. */
    private fun scrollAndPull(app: ScreenDriver, list: VVBaseList) {
        val x = app.host.width() / 2f
        val y = app.host.height() * 0.7f
        app.drag(x, y, -app.host.height() / 2f)
        app.idle(600)
        assertTrue(list.getScrollTY() < -app.host.height() / 4f)
        app.drag(x, app.host.height() * 0.3f, app.host.height() / 2f)
        app.idle(600)
        assertEquals(0f, list.getScrollTY(), 0.5f)
        assertEquals(1, made)
        app.drag(x, app.host.height() * 0.3f, app.host.height() / 3f)
        app.idle(400)
        assertEquals(2, made)
    }

    @Test
    fun subLayerListScrollsAndRefreshesOnPullAndOnItsMonitor() {
        val app = ScreenDriver()
        val host = app.host
        val monitor = VMonitor()
        val page = object : VSubLayerList(host, "Cards", refreshable = true) {
            override fun MakeListItemMakers() = rows(host, listWidth())
        }
        page.setMonitor(monitor)
        host.addLayer(page)
        app.idle(600)
        scrollAndPull(app, ScreenDriver.find<VVBaseList>(page.currentScene).single())

        monitor.changed()
        app.idle(100)
        assertEquals(3, made)
    }

    @Test
    fun modalLayerListScrollsAndRefreshesOnPull() {
        val app = ScreenDriver()
        val host = app.host
        val modal = object : VModalLayerList(host, VColor.backgroundTertiary, refreshable = true) {
            override fun InitItemMakers(innerWidth: Float, innerHeight: Float) = rows(host, innerWidth)
        }
        host.addLayer(modal)
        app.idle(600)
        scrollAndPull(app, ScreenDriver.find<VVBaseList>(modal.currentScene).single())
    }
}
