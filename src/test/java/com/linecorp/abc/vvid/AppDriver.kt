package com.linecorp.abc.vvid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.MotionEvent
import com.linecorp.abc.vvid_server.standin.StandInServer
import com.linecorp.abc.vvid_view.anim.gacha.VSoundPool
import com.linecorp.abc.z.ZCompLayer
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZFunc
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSoundPool
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The app as its user runs it, with Robolectric as the Android host: the stand-in backend started
 * on this machine, MainActivity launched, frames drawn as the display would, and taps, drags and
 * keys fed to its canvas. What the host can't do itself is set here: the SIM's country, and the
 * length and frame size of the media that Robolectric does not decode.
 */
class AppDriver {
    val server: StandInServer = StandInServer.start()

    init {
        // Native buffer access set up on the main thread, before the app's image loaders draw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("jp")
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val view get() = activity.canvasView
    val host get() = view.host
    val frame: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

    init {
        // Each video of the backend's cards, once downloaded, is 320 x 480.
        fun urls(v: Any?): List<String> = when (v) {
            is Map<*, *> -> v.values.flatMap { urls(it) }
            is List<*> -> v.flatMap { urls(it) }
            is String -> listOf(v).filter { it.endsWith(".mp4") }
            else -> emptyList()
        }
        urls(server.store.cards.values.toList()).forEach { url ->
            val file = File(host.resourcePool.cacheDirForImage, ZFunc.toMD5("VIDEO_URL_$url")).absolutePath
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480")
        }
    }

    /** Lets ms pass in 16 ms steps of the main looper and the wall clock, drawing a frame every other step (30 fps). */
    fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
        if (it % 2 == 1) view.draw(Canvas(frame))
    }

    /** Runs until [done] holds (10 s at most). */
    fun until(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 10_000) { idle(32); waited += 32 }
    }

    fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        idle(48)
        touch(MotionEvent.ACTION_UP, x, y)
        idle(400)
    }

    fun tap(comp: ZComponent) = tap(comp.computeAbsX() + comp.width() / 2f, comp.computeAbsY() + comp.height() / 2f)

    /** Drags from (x1, y1) to (x2, y2) in ten steps, a frame each, then lets go. */
    fun drag(x1: Float, y1: Float, x2: Float, y2: Float) {
        touch(MotionEvent.ACTION_DOWN, x1, y1)
        for (k in 1..10) {
            idle(32)
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10)
        }
        touch(MotionEvent.ACTION_UP, x2, y2)
        idle(400)
    }

    fun key(code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        idle(500)
    }

    fun back() = key(KeyEvent.KEYCODE_BACK)

    /** The top layer once it is of type T. */
    inline fun <reified T : ZCompLayer> top(): T {
        until { host.getTopLayer() is T }
        return host.getTopLayer() as T
    }

    /** Every component of type T in [layer]'s scene (the top layer's by default), in drawing order. */
    inline fun <reified T : ZComponent> find(layer: ZCompLayer = host.getTopLayer()!!): List<T> = all(layer.currentScene).filterIsInstance<T>()

    fun close() {
        activity.finish()
        server.stop()
    }

    companion object {
        fun all(comp: ZComponent): List<ZComponent> = (0 until comp.childrenCount).flatMap { listOf(comp.getChild(it)) + all(comp.getChild(it)) }

        private fun field(name: String) = VSoundPool::class.java.getDeclaredField(name).apply { isAccessible = true }

        /** Robolectric's record of the sounds VSoundPool played. */
        val sounds: ShadowSoundPool get() = shadowOf(field("soundPool").get(null) as SoundPool)

        /** VSoundPool as at the app's start (nothing loaded: another test may have prepared it), no sound played. */
        fun freshSounds() {
            field("isEnable").setBoolean(null, false)
            sounds.clearPlayed()
        }
    }
}
