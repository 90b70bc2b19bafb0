package com.linecorp.abc.vvid_view.ui.dialog

import com.linecorp.abc.vvid_view.ui.ScreenDriver
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZComponent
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
class DialogJobTest {
    @Test
    fun alertAndBottomSheetGiveTheirResultsAndBackCancels() {
        val app = ScreenDriver()
        val host = app.host
        val results = ArrayList<VDialog.ActionResult>()
        val layers = host.layerCount()

        // Alert: positive and negative sit in one row, negative left of positive.
        VDialogCenterPop(host, "Delete?", "This cannot be undone.", "Delete", "Keep", null) { results.add(it) }.show()
        app.idle(400)
        assertEquals(layers + 1, host.layerCount())
        val row = ScreenDriver.find<VClickWrapper>(host.getTopLayer()!!.currentScene)
        assertEquals(2, row.size)
        app.tap(row[1])
        assertEquals(layers, host.layerCount())

        VDialogCenterPop(host, "Delete?", "", "Delete", "Keep", null) { results.add(it) }.show()
        app.idle(400)
        app.back()
        assertEquals(layers, host.layerCount())

        // Bottom sheet: title, inner UI, then the cancel row at the bottom of the screen.
        val sheet = object : VDialogBottomUp(host, "Share", resultAction = { results.add(it) }) {
            override fun makeInnerUI(layer: ZCompLayer, uiWidth: Float): ZComponent =
                VFont.caption14.makeComponent(host, VColor.labelPrimary, uiWidth, "Pick where to share.")
        }
        sheet.show()
        app.idle(400)
        val cancelRow = ScreenDriver.find<VClickWrapper>(host.getTopLayer()!!.currentScene).single()
        assertTrue(cancelRow.computeAbsY() > host.height() / 2f)
        app.tap(cancelRow)
        assertEquals(layers, host.layerCount())

        // A tap inside the sheet keeps it; a tap on the dim above it cancels.
        sheet.show()
        app.idle(400)
        app.tap(host.width() / 2f, cancelRow.computeAbsY() - host.computeSizeByDesign(40f))
        assertEquals(layers + 1, host.layerCount())
        app.tap(host.width() / 2f, host.height() * 0.2f)
        assertEquals(layers, host.layerCount())

        sheet.show()
        app.idle(400)
        app.back()
        assertEquals(layers, host.layerCount())

        assertEquals(listOf(VDialog.ActionResult.Positive, VDialog.ActionResult.Cancel, VDialog.ActionResult.Cancel, VDialog.ActionResult.Cancel, VDialog.ActionResult.Cancel), results)
    }
}
