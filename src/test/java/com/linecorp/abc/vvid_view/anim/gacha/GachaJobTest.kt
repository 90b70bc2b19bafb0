package com.linecorp.abc.vvid_view.anim.gacha

import com.linecorp.abc.vvid_view.R
import com.linecorp.abc.vvid_view.anim.RunningApp
import com.linecorp.abc.vvid_view.anim.gacha.DataForGachaAnimation.AGachaData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J5: the pack opening that follows a roll, with its sounds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GachaJobTest {
    private val app = RunningApp()

    @After fun close() = app.close()

    @Test
    fun cardsDropInTurnOverOnTapsAndTheFinishActionRuns() {
        RunningApp.freshSounds()
        // Two drawn cards, the first of tier 1: red fronts, blue backs.
        val data = DataForGachaAnimation(0xFF3366CC.toInt(), 0xFF224488.toInt(), Array(2) {
            AGachaData(it == 0, app.image("0000ff", "back-$it"), app.image("ff0000", "thumb-$it"), 23f / 478f, 274f / 478f)
        })
        val anim = GachaAnimation(app.host, app.host.width(), app.host.height(), false, data)
        val cards = anim.cardPane.cardViews.toList()
        app.show(anim)
        var finished = 0
        anim.play { finished++ }
        app.idle(1500)
        assertTrue(RunningApp.sounds.wasResourcePlayed(R.raw.sound_card_slide))
        assertEquals(0, app.count(0xFF0000))

        // A tap on a card turns it over, enlarged, and puts it back.
        app.tap(cards[0])
        app.idle(2600)
        assertTrue(RunningApp.sounds.wasResourcePlayed(R.raw.sound_card_open))
        assertTrue(cards[0].isFlipped)
        assertEquals(0, finished)

        // A tap anywhere else turns the next card; a second after the last one the pack is done.
        app.tap(10f, 10f)
        app.idle(1600)
        assertTrue(cards[1].isFlipped)
        assertTrue(RunningApp.sounds.wasResourcePlayed(R.raw.sound_gacha_card_skip))
        assertEquals(1, finished)
    }
}
