/*
 * Opens the cats collection and walks its sixteen cards in order, reading private fields by
 * reflection to check that each card's page builds the effect class listed at the same index. The
 * first card is also turned off and restarted, and the filter card is held down to see its
 * particles change the pixels. A second test checks that an unknown content type maps to the
 * fallback contents model.
 */
package com.linecorp.abc.vvid_view.card

import android.view.MotionEvent
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.AppModels
import com.linecorp.abc.vvid.LayerCollection
import com.linecorp.abc.vvid_server.fragment.CardFragment
import com.linecorp.abc.vvid_view.card.effect.autoplay.audio.EffectSoundAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.image.EffectImageAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.video.EffectVideoAutoPlay
import com.linecorp.abc.vvid_view.card.effect.gyro.hologram.EffectHologram
import com.linecorp.abc.vvid_view.card.effect.longpress.filter.EffectFilter
import com.linecorp.abc.vvid_view.card.effect.rub.EffectRub
import com.linecorp.abc.vvid_view.card.effect.slideall.trans.EffectTransition
import com.linecorp.abc.vvid_view.card.effect.tab._switch.EffectTabSwitch
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.image.EffectTabTowButtonTransImage
import com.linecorp.abc.vvid_view.card.effect.tab.button2.trans.video.EffectTabTwoButtonTransVideo2
import com.linecorp.abc.vvid_view.card.effect.tab.capture.EffectTabSnapshot
import com.linecorp.abc.vvid_view.card.effect.tab.playpart.EffectTabPlayPart
import com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.image.EffectTabTransCustomGuideImage
import com.linecorp.abc.vvid_view.card.effect.tab.trans.customguide.video.EffectTabTransCustomGuideVideo
import com.linecorp.abc.vvid_view.card.effect.time.trans.EffectTimeTransImage
import com.linecorp.abc.vvid_view.card.effect.time.trans.EffectTimeTransVideo
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataFallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Each card of "Cat Moves" has a content type of its own; its page plays that type's effect. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardEffectJobTest {
    /**
     * Reads a private field by name through Java reflection; getDeclaredField only looks at the
     * object's own class, so a field declared in a superclass throws NoSuchFieldException.
     */
    private fun field(of: Any, name: String): Any? = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)

    @Test
    fun eachCardsPagePlaysTheEffectOfItsContentType() {
        // The order must match the cards' order in the collection: index i is opened with
        // openCard(i) and compared with effects[i], so reordering either side breaks the test.
        val effects = listOf(EffectImageAutoPlay::class, EffectVideoAutoPlay::class, EffectSoundAutoPlay::class,
            EffectTabTransCustomGuideImage::class, EffectTabTransCustomGuideVideo::class, EffectHologram::class, EffectFilter::class,
            EffectRub::class, EffectTransition::class, EffectTabSnapshot::class, EffectTabPlayPart::class, EffectTabSwitch::class,
            EffectTimeTransVideo::class, EffectTimeTransImage::class, EffectTabTowButtonTransImage::class, EffectTabTwoButtonTransVideo2::class)
        val app = AppDriver()
        app.openCats()
        effects.forEachIndexed { i, effectClass ->
            val viewer = app.openCard(i).viewer
            val pane = field(viewer, "cardEffectPane") as CardEffectPane
            // Waits for a playing effect, because effectView and its effect are read next and must
            // already be set.
            app.until { pane.isEffectPlaying() }
            val effect = field(field(pane, "effectView")!!, "effect")!!
            // The message numbers cards from 1, so "card 1" is index 0.
            assertEquals("card ${i + 1}", effectClass.java, effect.javaClass)
            if (i == 0) {
                // Played again at once after being turned off, the card keeps an effect.
                pane.offTheEffect()
                pane.restartEffect()
                app.idle(200)
                assertTrue(pane.hasEffect())
            }
            if (effect is EffectFilter) {
                // Held for over a second, filter B's particles show over the content.
                assertEquals("FilterB", field(effect, "filter")!!.javaClass.simpleName)
                val x = viewer.computeAbsX() + viewer.width() / 2f
                val y = viewer.computeAbsY() + viewer.height() / 2f
                // Copies a 100 x 100 pixel square centred on the card from the frame, with a
                // stride of 100; a centre at (360, 640) samples x 310 to 409 and y 590 to 689.
                fun card() = IntArray(100 * 100).also { app.frame.getPixels(it, 0, 100, x.toInt() - 50, y.toInt() - 50, 100, 100) }.toList()
                val before = card()
                app.touch(MotionEvent.ACTION_DOWN, x, y)
                app.idle(1200)
                // More than 100 of the 10,000 sampled pixels must differ from the capture taken
                // before the press.
                assertTrue(card().zip(before).count { (a, b) -> a != b } > 100)
                app.touch(MotionEvent.ACTION_UP, x, y)
            }
            // Back must return to the collection list before the next openCard call, which
            // top<LayerCollection>() confirms.
            app.back()
            app.top<LayerCollection>()
        }
        app.close()
    }

    @Test
    fun aContentTypeTheAppDoesNotKnowFallsBack() {
        // A content union type name that AppModels.contents does not know must yield
        // VMBundleCardContentsDataFallback.
        assertTrue(AppModels.contents(CardFragment.AsCardContentUnion("FutureCardContent")) is VMBundleCardContentsDataFallback)
    }
}
