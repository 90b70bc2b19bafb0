/*
 * Removes the sky collection from the server store, pulls home down to reload it and expects four
 * rows. It then opens a collection's cards and drags upward to check that the list scrolled by
 * more than a quarter of the view height.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** List pages: home (VSubLayerList) reloads on a pull, a collection's cards (VModalLayerList) scroll. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ListPageJobTest {
    @Test
    fun homeReloadsOnAPullAndACollectionsCardsScroll() {
        val app = AppDriver()
        val home = app.home()
        // Synchronizes on the store, so the removal does not interleave with other code that locks
        // the same object.
        synchronized(app.server.store) { app.server.store.collections.remove("collection-sky") }
        val x = app.view.width / 2f
        app.drag(x, app.view.height * 0.3f, x, app.view.height * 0.7f)
        app.idle(1000)
        assertEquals(4, app.rows(home).size)

        val cards = app.run { tapRow(2); top<com.linecorp.abc.vvid.LayerCollection>() }
        app.rows(cards, 16)
        val list = app.find<VVBaseList>(cards).single()
        app.drag(x, app.view.height * 0.8f, x, app.view.height * 0.3f)
        app.idle(600)
        assertTrue(list.getScrollTY() < -app.view.height / 4f)
        app.close()
    }
}
