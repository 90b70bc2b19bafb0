package com.linecorp.abc.vvid_view.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.SoundPool
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.linecorp.abc.vvid.MainActivity
import com.linecorp.abc.vvid_view.anim.gacha.VSoundPool
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataImage
import com.linecorp.abc.vvid_view.model.VCachable
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.model.VMRawCard
import com.linecorp.abc.vvid_view.model.VMRawCollection
import com.linecorp.abc.vvid_view.ui.VNormalLayer
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZComponent
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSoundPool
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The app launched under Robolectric, as MainActivityTest does, with a frame drawn every 16 ms,
 * taps, and the images the models name served from localhost.
 */
class RunningApp {
    init {
        // Native buffer access set up on the main thread, before the app's image loaders draw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val view get() = activity.canvasView
    val host get() = view.host
    val frame: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

    /** Serves a 100 x 100 PNG of the colour its path names (e.g. /ff0000/back.png) for any image. */
    val images = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val color = request.path!!.split("/")[1].toLong(16).toInt() or 0xFF000000.toInt()
                val png = ByteArrayOutputStream().also {
                    Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                        .compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                return MockResponse().setBody(Buffer().write(png.toByteArray()))
            }
        }
    }

    fun image(rgb: String, name: String) = images.url("/$rgb/$name.png").toString()

    fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
        view.draw(Canvas(frame))
    }

    fun tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(48)
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 48, MotionEvent.ACTION_UP, x, y, 0))
        idle(48)
    }

    fun tap(comp: ZComponent) = tap(comp.computeAbsX() + comp.width() / 2f, comp.computeAbsY() + comp.height() / 2f)

    /** A full-screen layer on the host with [comp] in its scene. */
    fun show(comp: ZComponent): ZCompLayer = object : VNormalLayer(host, host.width(), host.height()) {}.also {
        it.currentScene.addChild(comp)
        host.addLayer(it)
    }

    /** The tap targets a finger meets going down the middle of [layer], top first. */
    fun tapTargets(layer: ZCompLayer): List<ZComponent> =
        (0 until view.height step 4).mapNotNull { layer.find(view.width / 2f, it.toFloat()) }.distinct()

    /** How many pixels of the last frame are near [color]. */
    fun count(color: Int): Int {
        val pixels = IntArray(frame.width * frame.height).also { frame.getPixels(it, 0, frame.width, 0, 0, frame.width, frame.height) }
        return pixels.count { p -> (0..2).all { Math.abs((p shr (it * 8) and 255) - (color shr (it * 8) and 255)) < 24 } }
    }

    fun close() = images.shutdown()

    companion object {
        private fun field(name: String) = VSoundPool::class.java.getDeclaredField(name).apply { isAccessible = true }

        /** Robolectric's record of the sounds VSoundPool played. */
        val sounds: ShadowSoundPool get() = shadowOf(field("soundPool").get(null) as SoundPool)

        /** VSoundPool as at the app's start (nothing loaded: another test may have prepared it), no sound played. */
        fun freshSounds() {
            field("isEnable").setBoolean(null, false)
            sounds.clearPlayed()
        }

        fun collection(app: RunningApp) = VMDataCollection(VCachable(VMRawCollection(
            "collection-cats", "CAT", "publisher-1", null, VMRawCollection.CollectionTheme.DEFAULT,
            arrayOf("brand-cats"), arrayOf("card-cat-1"), "Paper Cats", "Cats folded from paper",
            0xFF3366CC.toInt(), 0xFF224488.toInt(), 0L, Long.MAX_VALUE,
            app.image("3366cc", "cover"), "", app.image("224488", "bg"), 3, 0L, false, 100,
            false, arrayOf(), arrayOf("cat", "paper"))))

        fun card(app: RunningApp, number: Int) = VMDataCard(VCachable(VMRawCard(
            "card-cat-$number", number, VMRawCard.RawCardType.Image, arrayOf("brand-cats"), "collection-cats",
            "Cat $number", app.image("00ff00", "content-$number"), app.image("0000ff", "frame-$number"),
            app.image("0000ff", "back-$number"), app.image("ff0000", "thumb-$number"),
            VMBundleCardContentsDataImage(), number, false, arrayOf())))
    }
}
