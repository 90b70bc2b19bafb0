package com.linecorp.abc.vvid_view.card

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.KeyEvent
import com.linecorp.abc.vvid.AppCanvasView
import com.linecorp.abc.vvid.AppViewHost
import com.linecorp.abc.vvid.MainActivity
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsData
import com.linecorp.abc.vvid_view.ui.VNormalLayer
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZCompScene
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZFunc
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The running app with a card viewer on a layer of its own: images come from a local server
 * (/red.png, /blue.png, /clear.png ...: one solid colour each), media files are plain bytes that
 * Robolectric's MediaPlayer plays for a second.
 */
class CardStage {
    /**
     * The images are made here on the test's thread: the native graphics set up its JNI tables on
     * first use, and two threads doing that at once abort the process.
     */
    private val pngs = listOf(Color.RED, Color.BLUE, Color.GREEN, Color.TRANSPARENT).associateWith { color ->
        ByteArrayOutputStream().also {
            Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray().also { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val color = when {
                    path.startsWith("/red") -> Color.RED
                    path.startsWith("/blue") -> Color.BLUE
                    path.startsWith("/green") -> Color.GREEN
                    path.startsWith("/clear") -> Color.TRANSPARENT
                    else -> return MockResponse().setBody("media")
                }
                return MockResponse().setBody(Buffer().write(pngs.getValue(color)))
            }
        }
        start()
    }
    val activity: MainActivity
    val view: AppCanvasView
    val host: AppViewHost
    lateinit var frame: Bitmap

    init {
        // Native buffer access set up here on the main thread, before any other thread draws.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        view = activity.canvasView
        host = view.host
        frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        idle(300)
    }

    /** The local server's URL for name; a video's file gets the frame size its metadata would hold. */
    fun url(name: String) = server.url("/$name").toString().also { url ->
        if (name.endsWith(".mp4")) {
            val file = File(host.resourcePool.cacheDirForImage, ZFunc.toMD5("VIDEO_URL_$url")).absolutePath
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
            ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480")
        }
    }

    /** Runs the main looper in 16 ms steps, drawing a frame every other step (30 fps). */
    fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
        if (it % 2 == 1) view.draw(Canvas(frame))
    }

    fun pixel(x: Float, y: Float) = frame.getPixel(x.toInt(), y.toInt())

    val cardRect = RectF(110f, 200f, 610f, 1000f)
    val zoomed = ArrayList<Boolean>()

    /** A viewer of a card (front red, back blue) whose contents are given; back keys go to the viewer. */
    fun showCard(contents: VMBundleCardContentsData?): CardViewerNew {
        val data = CardViewerData(VColor.To(Color.MAGENTA), VColor.To(Color.DKGRAY), cardRect.width(), cardRect.height(),
            url("red-thumb.png"), url("red-content.png"), url("clear-frame.png"), url("blue-back.png"), url("green-seal.png"),
            0.05f, contents)
        lateinit var viewer: CardViewerNew
        val layer = object : VNormalLayer(host, host.width(), host.height()) {}
        val scene = object : ZCompScene(layer, host.width(), host.height(), Color.BLACK) {
            override fun onKeyDown(keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_BACK && viewer.onKeyBack()
        }
        viewer = CardViewerNew(host, scene, data, cardRect, CardViewerResourceRenderer(host, data, cardRect)) { zoomed.add(it) }
        viewer.makeSetter(ZComponent.SingleValuePropertyType.X).set(cardRect.left)
        viewer.makeSetter(ZComponent.SingleValuePropertyType.Y).set(cardRect.top)
        scene.addChild(viewer)
        layer.changeSceneDirect(scene)
        host.addLayer(layer)
        idle(200)
        viewer.afterCardShowMotion()
        return viewer
    }

    fun close() {
        activity.finish()
        server.shutdown()
    }
}
