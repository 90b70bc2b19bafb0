package com.linecorp.abc.z

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Text wrapping by measured width, which the app's paragraphs rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZStringTest {
    private val paint = ZTextPaint().apply { textSize = 40f }

    /** Wraps on a thread of its own, so a wrap that never ends fails the test instead of hanging it. */
    private fun wrap(text: String, width: Float): List<String> {
        var lines: List<String>? = null
        Thread { lines = ZString.Wrap(paint, text, width, 0) }.apply { isDaemon = true; start(); join(10_000) }
        return checkNotNull(lines) { "no end" }
    }

    @Test
    fun everyLineFitsTheWidthAndACharacterWiderThanItStandsAlone() {
        assertEquals(listOf("W", "W", "W"), wrap("WWW", 1f))
        // Narrow letters first, so the window doubles past the end before the wide ones are measured.
        val lines = wrap("iiiiWWW", 100f)
        assertEquals("iiiiWWW", lines.joinToString(""))
        assertTrue(lines.toString(), lines.all { paint.measureText(it) < 100f })
    }
}
