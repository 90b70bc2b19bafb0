package com.linecorp.abc.vvid_view.anim.collection

import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid_view.anim.collection.complete.CollectionComplete
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A roll that leaves the user owning every card of a collection is followed by its completion; close returns home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectionCompleteJobTest {
    @Test
    fun aRollThatCompletesACollectionCelebratesItAndCloseReturnsHome() {
        val app = AppDriver()
        // "Cat Moves" has sixteen cards: a roll of three leaves it incomplete.
        app.roll(1)
        app.idle(1000)
        assertTrue(app.host.getTopLayer() is LayerHome)

        // "Moon Walk" has one card: one roll completes it.
        app.roll(2)
        app.until { app.find<CollectionComplete>().isNotEmpty() }
        app.idle(4600)
        val (share, close) = app.tapTargets(app.host.getTopLayer()!!).filterIsInstance<VClickWrapper>()
        assertTrue(share.computeAbsY() < close.computeAbsY())
        app.tap(close)
        app.idle(1000)
        app.top<LayerHome>()
        assertEquals(0, (0 until app.host.layerCount()).count { app.find<CollectionComplete>(app.host.getLayerAt(it)!!).isNotEmpty() })
        app.close()
    }
}
