package com.linecorp.abc.vvid_view.card

import android.os.SystemClock
import android.view.MotionEvent
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.effect.autoplay.audio.EffectSoundAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.image.EffectImageAutoPlay
import com.linecorp.abc.vvid_view.card.effect.autoplay.video.EffectVideoAutoPlay
import com.linecorp.abc.vvid_view.card.effect.fallback.EffectFallback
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
import com.linecorp.abc.vvid_view.card.model.*
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataLongPressFilter.CardContentFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CardEffectJobTest {
    private val stage = CardStage()

    @After fun tearDown() = stage.close()

    private fun field(of: Any, name: String): Any? = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)

    @Test
    fun eachContentTypeGetsItsEffectAndItStarts() {
        val u = stage::url
        val allDay = { type: VMBundleCardContentsDataTimeBased.SubContentType, url: String -> listOf(SubContents(url, 0, 1439, type)) }
        val cases = listOf<Pair<VMBundleCardContentsData?, Class<out EffectRenderer>>>(
            VMBundleCardContentsDataImage() to EffectImageAutoPlay::class.java,
            VMBundleCardContentsDataVideoAutoPlay(u("video.mp4")) to EffectVideoAutoPlay::class.java,
            VMBundleCardContentsDataSoundAutoPlay(u("sound.mp3")) to EffectSoundAutoPlay::class.java,
            VMBundleCardContentsDataHoldAndTapImage(u("green-guide.png"), u("red-loop.png"), u("blue-tap.png")) to EffectTabTransCustomGuideImage::class.java,
            VMBundleCardContentsDataHoldAndTapVideo(u("green-guide.png"), u("initial.mp4"), u("loop.mp4"), u("tap.mp4")) to EffectTabTransCustomGuideVideo::class.java,
            VMBundleCardContentsDataHologram(VMBundleCardContentsDataHologram.HologramPattern.PATTERNB, u("blue-bg.png")) to EffectHologram::class.java,
            VMBundleCardContentsDataLongPressFilter(CardContentFilter.FILTERA) to EffectFilter::class.java,
            VMBundleCardContentsDataLongPressFilter(CardContentFilter.FILTERB) to EffectFilter::class.java,
            VMBundleCardContentsDataLongPressFilter(CardContentFilter.FILTERC) to EffectFilter::class.java,
            VMBundleCardContentsDataLongPressFilter(CardContentFilter.FILTERD) to EffectFilter::class.java,
            VMBundleCardContentsDataRub(VMBundleCardContentsDataRub.Brush.SMOOTH, u("blue-alter.png")) to EffectRub::class.java,
            VMBundleCardContentsDataSlideTransition(VMBundleCardContentsDataSlideTransition.SlideTransition.ARROW, u("blue-alter.png")) to EffectTransition::class.java,
            VMBundleCardContentsDataSnapshot(u("green-guide.png"), u("snap.mp4")) to EffectTabSnapshot::class.java,
            VMBundleCardContentsDataStepByStep(listOf(300L, 600L), u("steps.mp4")) to EffectTabPlayPart::class.java,
            VMBundleCardContentsDataTapToggle(u("toggle.mp3"), u("a.mp4"), u("b.mp4")) to EffectTabSwitch::class.java,
            VMBundleCardContentsDataTimeBased(allDay(VMBundleCardContentsDataTimeBased.SubContentType.IMAGE, u("blue-time.png"))) to EffectTimeTransImage::class.java,
            VMBundleCardContentsDataTimeBased(allDay(VMBundleCardContentsDataTimeBased.SubContentType.VIDEO, u("time.mp4"))) to EffectTimeTransVideo::class.java,
            VMBundleCardContentsDataTwoButtonChoiceImage("A", "a", "B", "b", u("green-guide.png"), u("red-a.png"), u("blue-b.png")) to EffectTabTowButtonTransImage::class.java,
            VMBundleCardContentsDataTwoButtonChoiceVideo("A", "a", "B", "b", null, u("loop.mp4"), u("a.mp4"), u("b.mp4"), u("green-guide.png")) to EffectTabTwoButtonTransVideo2::class.java,
            VMBundleCardContentsDataFallback() to EffectFallback::class.java,
            null to EffectFallback::class.java,
        )
        for ((contents, effectClass) in cases) {
            val viewer = stage.showCard(contents)
            val pane = field(viewer, "cardEffectPane") as CardEffectPane
            var waited = 0
            while (!pane.isEffectPlaying() && waited < 3000) { stage.idle(50); waited += 50 }
            stage.idle(100)
            val effect = field(field(pane, "effectView")!!, "effect")
            assertEquals(contents?.cardTypeString, effectClass, effect!!.javaClass)
            assertTrue(contents?.cardTypeString, pane.isEffectPlaying())
            if (contents is VMBundleCardContentsDataLongPressFilter) {
                // Held for over a second, the filter's particles show over the content.
                assertEquals("Filter" + contents.filter.name.last(), field(effect, "filter")!!.javaClass.simpleName)
                val x = stage.cardRect.centerX()
                val y = stage.cardRect.centerY()
                val r = stage.cardRect
                fun card() = IntArray((r.width() * r.height()).toInt()).also {
                    stage.frame.getPixels(it, 0, r.width().toInt(), r.left.toInt(), r.top.toInt(), r.width().toInt(), r.height().toInt())
                }.toList()
                val before = card()
                val t = SystemClock.uptimeMillis()
                stage.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
                stage.idle(1200)
                assertTrue(card().zip(before).count { (a, b) -> a != b } > 100)
                stage.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y, 0))
            }
            viewer.scene.parentLayer.removeLayer()
        }
    }
}
