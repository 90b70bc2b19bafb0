/*
 * Drives the app from home by tapping its fourth row, then checks that exactly one entry animation
 * exists, that the collection intro sound played and that the collection layer on top lists
 * sixteen card rows. AppDriver.freshSounds runs before the tap, so the sound check only sees
 * sounds played after it.
 */
package com.linecorp.abc.vvid_view.anim.collection

import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerCollection
import com.linecorp.abc.vvid_view.R
import com.linecorp.abc.vvid_view.anim.collection.enter.VAnimEnterCollection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Tapping a collection plays its entry, with its sound, then shows its cards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EnterCollectionJobTest {
    @Test
    fun theEntryPlaysWithItsSoundThenTheCollectionsCardsShow() {
        val app = AppDriver()
        AppDriver.freshSounds()
        app.tap(app.rows(app.home())[3])
        assertEquals(1, app.find<VAnimEnterCollection>().size)
        val cards = app.top<LayerCollection>()
        assertTrue(AppDriver.sounds.wasResourcePlayed(R.raw.sound_collection_intro))
        assertEquals(16, app.rows(cards, 16).size)
        app.close()
    }
}
