package com.linecorp.abc.vvid_view.anim.gacha

import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid_view.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A collection's gacha button rolls, and the drawn cards' opening plays with its sounds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GachaJobTest {
    @Test
    fun theDrawnCardsDropInAndTurnOverOnTaps() {
        val app = AppDriver()
        AppDriver.freshSounds()
        app.tapGacha(1)
        app.until { app.find<GachaAnimation>().isNotEmpty() }
        // "Cat Moves" gives three cards a pack.
        val cards = app.find<GachaAnimation>().single().cardPane.cardViews
        assertEquals(3, cards.size)
        app.idle(1500)
        assertTrue(AppDriver.sounds.wasResourcePlayed(R.raw.sound_card_slide))

        // A tap on a card turns it over, enlarged, and puts it back.
        app.tap(cards[0])
        app.idle(2600)
        assertTrue(AppDriver.sounds.wasResourcePlayed(R.raw.sound_card_open))
        assertTrue(cards[0].isFlipped)

        // A tap anywhere else turns the next card; after the last one the opening is done and home is back.
        app.tap(10f, 10f)
        app.idle(1600)
        assertTrue(cards[1].isFlipped)
        assertTrue(AppDriver.sounds.wasResourcePlayed(R.raw.sound_gacha_card_skip))
        app.tap(10f, 10f)
        app.idle(1600)
        app.tap(10f, 10f)
        app.top<LayerHome>()
        assertEquals(4, app.server.store.collectibleCards.values.count { it["collectionId"] == "collection-cats" && it["ownerId"] != "user-taro" })
        app.close()
    }
}
