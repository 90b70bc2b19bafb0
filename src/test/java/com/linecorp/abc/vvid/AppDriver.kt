package com.linecorp.abc.vvid

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.linecorp.abc.vvid_server.standin.StandInServer
import com.linecorp.abc.vvid_view.anim.gacha.GachaAnimation
import com.linecorp.abc.vvid_view.anim.gacha.VSoundPool
import com.linecorp.abc.vvid_view.cardlist.DummyDataPool
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VVButton
import com.linecorp.abc.vvid_view.ui.editor.VVIDEditor
import com.linecorp.abc.vvid_view.ui.funcui.GachaButton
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
 * keys fed to its canvas. What the host can't do itself is set here: the SIM's country, the
 * length and frame size of the media that Robolectric does not decode, a media store, and the
 * images of DummyDataPool, whose host can't be reached.
 */
class AppDriver(backend: Boolean = true) {
    val server: StandInServer = StandInServer.start()

    init {
        // Without a backend, the app's calls find its port closed.
        if (!backend) server.stop()
        // Native buffer access set up on the main thread, before the app's image loaders draw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("jp")
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    val media: MediaStoreStandIn = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)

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

    init {
        // DummyDataPool's images (on cdn.example, which can't be reached) in the download cache: fronts red, backs blue.
        val dir = host.resourcePool.cacheDirForImage.apply { mkdirs() }
        fun seed(url: String, color: Int) = File(dir, ZFunc.toMD5("URL2_$url")).outputStream().use {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val pool = DummyDataPool()
        @Suppress("UNCHECKED_CAST")
        (DummyDataPool::class.java.getDeclaredField("cards").apply { isAccessible = true }.get(pool) as Array<VMDataCard>).forEach {
            seed(it.thumbImageUrl(), Color.RED)
            seed(it.contentImageUrl(), Color.RED)
            seed(it.frameImageUrl(), Color.TRANSPARENT)
            seed(it.backsideImageUrl(), Color.BLUE)
        }
        pool.getCollection(host, "any") { seed(it.coverImageUrl(), Color.BLUE) }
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

    /** The app's text editor, over the canvas. */
    val editor: VVIDEditor get() = (view.parent as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<VVIDEditor>().single() }

    /** Types [text] into the open editor, as the keyboard would. */
    fun type(text: String) {
        val editText = (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance<EditText>().single()
        editText.onCreateInputConnection(EditorInfo()).commitText(text, 1)
        idle(100)
    }

    /** The top layer once it is of type T. */
    inline fun <reified T : ZCompLayer> top(): T {
        until { host.getTopLayer() is T }
        return host.getTopLayer() as T
    }

    /** Every component of type T in [layer]'s scene (the top layer's by default), in drawing order. */
    inline fun <reified T : ZComponent> find(layer: ZCompLayer = host.getTopLayer()!!): List<T> = all(layer.currentScene).filterIsInstance<T>()

    /** The tap targets a finger meets going down the middle of [layer], top first. */
    fun tapTargets(layer: ZCompLayer): List<ZComponent> =
        (0 until view.height step 4).mapNotNull { layer.find(view.width / 2f, it.toFloat()) }.distinct()

    /** The rows of [layer]'s list (a VVButton each, in a VClickWrapper), top first, once there are [count]. */
    fun rows(layer: ZCompLayer, count: Int = 1): List<VClickWrapper> {
        fun rows() = find<VClickWrapper>(layer).filter { it.getChild(0) is VVButton }
        until { rows().size >= count }
        return rows()
    }

    /** Taps row [index] of the top layer's list, scrolling the list up until the row is in sight. */
    fun tapRow(index: Int, count: Int = index + 1) {
        val row = rows(host.getTopLayer()!!, count)[index]
        while (row.computeAbsY() + row.height() > view.height) drag(view.width / 2f, view.height * 0.8f, view.width / 2f, view.height * 0.5f)
        tap(row)
    }

    /** Home once its rows are there: the nickname, the card list, then "Sky Sounds", "Cat Moves" and "Moon Walk". */
    fun home(): LayerHome = top<LayerHome>().also { rows(it, 5) }

    /** From home, through the entry of the collection "Cat Moves", to its sixteen cards. */
    fun openCats(): LayerCollection {
        home()
        tapRow(3, 5)
        return top<LayerCollection>().also { rows(it, 16) }
    }

    /** The card page of card [index] of the collection's list. */
    fun openCard(index: Int): LayerCard {
        tapRow(index, 16)
        return top<LayerCard>().also { idle(500) }
    }

    /** Taps the gacha button of home's collection [index] (0 "Sky Sounds", 1 "Cat Moves", 2 "Moon Walk"). */
    fun tapGacha(index: Int) = tap(find<GachaButton>(home())[index])

    /** Rolls collection [index] and turns over each drawn card until the opening is done. */
    fun roll(index: Int) {
        tapGacha(index)
        until { find<GachaAnimation>().isNotEmpty() }
        val cards = find<GachaAnimation>().single().cardPane.cardViews.size
        idle(1500)
        // Each tap turns the next card; the one after the last ends the opening.
        repeat(cards + 1) { tap(10f, 10f); idle(2600) }
    }

    fun close() {
        activity.finish()
        server.stop()
    }

    /** The device's media store: rows inserted, and a file (its _data) for each. */
    class MediaStoreStandIn : ContentProvider() {
        val rows = ArrayList<ContentValues>()
        fun file(uri: Uri) = File(context!!.cacheDir, "media-${uri.lastPathSegment}.jpg")
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(ContentValues(values))
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
            return 1
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(file(uri).path)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "image/jpeg"
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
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
