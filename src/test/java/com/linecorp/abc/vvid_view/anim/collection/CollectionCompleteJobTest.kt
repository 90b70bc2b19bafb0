package com.linecorp.abc.vvid_view.anim.collection

import com.linecorp.abc.vvid_view.anim.RunningApp
import com.linecorp.abc.vvid_view.anim.collection.complete.CollectionComplete
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J7: the collection-complete celebration, its share and close buttons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectionCompleteJobTest {
    private val app = RunningApp()

    @After fun close() = app.close()

    @Test
    fun shareAndCloseRunTheirActionsAndClose() {
        val calls = ArrayList<String>()
        fun complete() = CollectionComplete(app.host, app.host.width(), app.host.height(), "Paper Cats\nComplete!", "Close", "Share",
            { calls.add("share") }, { calls.add("cancel") }, { calls.add("closed") })
        // Two celebrations, one over the other: share on the top one, then close on the one left.
        val layer = app.show(complete())
        layer.currentScene.addChild(complete())
        app.idle(4600)

        val (share, _) = app.tapTargets(layer).filterIsInstance<VClickWrapper>()
        app.tap(share)
        assertEquals(listOf("share", "closed"), calls)
        app.idle(600)

        val (_, close) = app.tapTargets(layer).filterIsInstance<VClickWrapper>()
        app.tap(close)
        assertEquals(listOf("share", "closed", "cancel", "closed"), calls)
    }
}
