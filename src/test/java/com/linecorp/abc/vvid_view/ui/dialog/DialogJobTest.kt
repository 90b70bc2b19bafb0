package com.linecorp.abc.vvid_view.ui.dialog

import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerCard
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid_view.anim.gacha.GachaAnimation
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The alert of a refused roll and the share sheet of a card: their buttons, a tap on the dim, back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DialogJobTest {
    @Test
    fun aRefusedRollsAlertAndACardsShareSheetCloseByTheirButtonsTheDimAndBack() {
        val app = AppDriver()
        // "Sky Sounds" asks for sign-up: the alert, and no opening.
        app.tapGacha(0)
        val alert = app.top<VDialog.DialogLayer>()
        assertTrue(app.find<GachaAnimation>(app.host.getLayerAt(app.host.layerCount() - 2)!!).isEmpty())
        app.tap(app.find<VClickWrapper>(alert).single())
        assertTrue(app.host.getTopLayer() is LayerHome)
        app.tapGacha(0)
        app.top<VDialog.DialogLayer>()
        app.back()
        assertTrue(app.host.getTopLayer() is LayerHome)

        // The share sheet: its cancel row sits at the bottom; a tap inside the sheet keeps it, one on the dim above cancels.
        app.openCats()
        val page = app.openCard(0)
        fun sheet() = app.tap(app.find<VClickWrapper>(page).last()).let { app.top<VDialog.DialogLayer>().also { app.idle(800) } }
        val cancel = app.find<VClickWrapper>(sheet()).first { it.computeAbsY() > app.host.height() * 0.8f }
        app.tap(cancel)
        assertTrue(app.host.getTopLayer() is LayerCard)
        val layers = app.host.layerCount()
        sheet()
        app.tap(app.host.width() / 2f, cancel.computeAbsY() - app.host.computeSizeByDesign(40f))
        assertEquals(layers + 1, app.host.layerCount())
        app.tap(app.host.width() / 2f, app.host.height() * 0.1f)
        assertTrue(app.host.getTopLayer() is LayerCard)
        sheet()
        app.back()
        assertTrue(app.host.getTopLayer() is LayerCard)
        app.close()
    }
}
