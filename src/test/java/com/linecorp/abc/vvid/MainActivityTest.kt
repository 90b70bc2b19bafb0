package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_view.ui.dialog.VDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start signs in as a guest and shows home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {
    @Test
    fun homeListsTheCardListAndTheBackendsCollections() {
        val app = AppDriver()
        val home = app.home()
        // The guest's nickname, the card list, then "Sky Sounds", "Cat Moves" and "Moon Walk" with their covers.
        assertEquals(5, app.rows(home).size)
        app.idle(500)
        val background = app.frame.getPixel(app.view.width / 2, app.view.height - 10)
        assertTrue((0 until app.view.height step 4).count { app.frame.getPixel(app.view.width / 2, it) != background } > 100)

        // The back button at the top left closes the layer.
        app.tap(40f, 130f)
        app.idle(1500)
        assertEquals(0, app.host.layerCount())
        app.close()
    }

    @Test
    fun aFailedSignInShowsTheErrorDialogAndNoHome() {
        val app = AppDriver(backend = false)
        app.top<VDialog.DialogLayer>()
        assertTrue((0 until app.host.layerCount()).none { app.host.getLayerAt(it) is LayerHome })
        app.close()
    }
}
