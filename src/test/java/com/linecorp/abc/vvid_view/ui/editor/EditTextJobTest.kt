package com.linecorp.abc.vvid_view.ui.editor

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.linecorp.abc.vvid_view.ui.ScreenDriver
import com.linecorp.abc.vvid_view.ui.VSubLayer
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZComponent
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
class EditTextJobTest {
    @Test
    fun tappingTheFieldOpensTheEditorTypedTextReachesItAndBackHidesIt() {
        val app = ScreenDriver()
        val host = app.host
        lateinit var field: VVEditText
        val layer = object : VSubLayer(host) {
            override fun makeUI(innerWidth: Float, innerHeight: Float): ZComponent =
                VVEditText.Builder(host, innerWidth, VFont.title16).initText("Nickname").setMaxLenth(3).build().also { field = it }
        }
        host.addLayer(layer)
        app.idle(400)
        val root = app.view.parent as ViewGroup
        val editor = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<VVIDEditor>().single()
        assertFalse(editor.isVisible)

        app.tap(field)
        assertTrue(editor.isVisible)
        assertEquals(View.VISIBLE, editor.visibility)
        // The editor's text box is placed over the field.
        assertEquals(field.computeAbsY().toInt(), editor.paddingTop)

        // The keyboard commits text into the editor's EditText.
        val editText = (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance<EditText>().single()
        val keyboard = editText.onCreateInputConnection(EditorInfo())
        keyboard.commitText("Neo", 1)
        app.idle(100)
        assertEquals("Neo", field.text())
        // Past the field's maximum length the edit is taken back.
        keyboard.commitText("!", 1)
        app.idle(100)
        assertEquals("Neo", editText.text.toString())
        assertEquals("Neo", field.text())

        app.back()
        assertFalse(editor.isVisible)
        assertEquals(View.GONE, editor.visibility)
        assertEquals("Neo", field.text())
        assertTrue(host.getTopLayer() === layer)

        // Open again: a touch outside the text box also closes the editor.
        app.tap(field)
        assertTrue(editor.isVisible)
        app.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, host.width() / 2f, host.height() * 0.8f, 0))
        assertFalse(editor.isVisible)
        assertEquals("Neo", field.text())
    }
}
