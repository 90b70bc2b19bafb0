package com.linecorp.abc.vvid_view.anim.collection

import com.linecorp.abc.vvid_view.R
import com.linecorp.abc.vvid_view.anim.RunningApp
import com.linecorp.abc.vvid_view.anim.collection.enter.VAnimEnterCollection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J6: entering a collection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EnterCollectionJobTest {
    private val app = RunningApp()

    @After fun close() = app.close()

    @Test
    fun theIntroPlaysWithItsSoundAndHandsOver() {
        RunningApp.freshSounds()
        var darkened = 0
        var finished: VAnimEnterCollection? = null
        val anim = VAnimEnterCollection(app.host, app.host.width(), app.host.height(), RunningApp.collection(app), { darkened++ }, { finished = it })
        app.show(anim)
        app.idle(600)
        assertEquals(1, darkened)
        app.idle(2000)
        assertTrue(RunningApp.sounds.wasResourcePlayed(R.raw.sound_collection_intro))
        assertEquals(anim, finished)
    }
}
