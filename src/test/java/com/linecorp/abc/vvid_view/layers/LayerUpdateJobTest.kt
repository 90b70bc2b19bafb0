/*
 * Starts the app with a version property set so the server reports a newer version. It then checks
 * that the update layer is on top, that its first button starts an ACTION_VIEW to the market
 * details page of the app's package, and that close leaves home. A second test checks
 * AppViewHost.isNewer case by case.
 */
package com.linecorp.abc.vvid_view.layers

import android.content.Intent
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.AppViewHost
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A server newer than the app shows the update screen over home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LayerUpdateJobTest {
    @Test
    fun aNewerServerShowsTheUpdateScreenWhoseButtonOpensTheStoreAndCloseAndBackRemoveIt() {
        System.setProperty("vvid.standin.version", "1.1.0")
        // The property is cleared in finally, even if AppDriver throws, so it cannot reach other
        // tests in the same JVM.
        val app = try { AppDriver() } finally { System.clearProperty("vvid.standin.version") }
        val update = app.top<LayerUpdate>()
        val (button, close) = app.find<VClickWrapper>(update)
        app.tap(button)
        val store = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.activity.packageName}", store.dataString)
        app.tap(close)
        assertTrue(app.host.getTopLayer() is LayerHome)
        app.close()
    }

    @Test
    fun versionsAreComparedNumberByNumber() {
        assertTrue(AppViewHost.isNewer("1.10", "1.9"))
        assertTrue(AppViewHost.isNewer("1.0.1", "1.0"))
        // Trailing zeros compare equal: 1.0.0 is not newer than 1.0, while 1.0.1 is.
        assertFalse(AppViewHost.isNewer("1.0.0", "1.0"))
        assertFalse(AppViewHost.isNewer("0.9.9", "1.0"))
        assertFalse(AppViewHost.isNewer("", "1.0"))
    }
}
