package com.linecorp.abc.vvid_view.ui.editor

import android.text.StaticLayout
import android.view.View
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid.LayerNickname
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.dialog.VDialog
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZCompTextLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The nickname row opens the text field; the editor over it takes the text, the backend checks and saves it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditTextJobTest {
    @Test
    fun aRefusedNameShowsTheDialogAndKeepsTheOldOneAnAcceptedOneIsSaved() {
        val app = AppDriver()
        app.tap(app.rows(app.home())[0])
        val layer = app.top<LayerNickname>()
        val field = app.find<VVEditText>(layer).single()
        assertFalse(app.editor.isVisible)

        // A tap on the field opens the editor over it; back hides it and the backend refuses "admin".
        app.tap(field)
        assertTrue(app.editor.isVisible)
        assertEquals(field.computeAbsY().toInt(), app.editor.paddingTop)
        app.type("admin")
        assertEquals("admin", field.text())
        app.back()
        assertEquals(View.GONE, app.editor.visibility)
        val alert = app.top<VDialog.DialogLayer>()
        assertEquals("", field.text())
        app.tap(app.find<VClickWrapper>(alert).single())

        app.tap(field)
        app.type("Neko")
        app.back()
        // Saved, and home, loaded again, shows it in its nickname row.
        val home = app.top<LayerHome>()
        assertEquals(1, app.server.store.users.values.count { (it["profile"] as Map<*, *>)["nickname"] == "Neko" })
        fun texts(layer: ZCompLayer = home) = app.find<ZCompTextLayout>(layer).map {
            (ZCompTextLayout::class.java.getDeclaredField("layout").apply { isAccessible = true }.get(it) as StaticLayout).text.toString()
        }
        app.until { "Neko" in texts() }
        assertTrue("Neko" in texts())

        // Opened again from that row, the page's field shows the saved name.
        app.tap(app.rows(home)[0])
        val page = app.top<LayerNickname>()
        assertTrue("Neko" in texts(page))
        // A tap right of the name puts the cursor after it, so typed text follows the name.
        val again = app.find<VVEditText>(page).single()
        app.tap(again.computeAbsX() + again.width() - 4f, again.computeAbsY() + again.height() / 2f)
        app.type("Cat")
        assertEquals("NekoCat", again.text())
        app.close()
    }
}
