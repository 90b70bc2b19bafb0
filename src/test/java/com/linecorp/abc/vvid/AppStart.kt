package com.linecorp.abc.vvid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.MotionEvent
import com.linecorp.abc.vvid_server.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start on this machine, with Robolectric as the Android host:
 *   mvn -B test -Dtest=AppStart -Dsteps="tap:360,200 wait:1500 drag:360,900,360,300 key:back"
 * Starts the stand-in backend, launches MainActivity, applies each step and saves the screen after each as target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    private lateinit var activity: MainActivity

    @Test
    fun start() {
        // The stand-in backend on a free local port; it points ServerConstants.serverRootUrl at itself.
        StandInServer.start()
        // The SIM's country, so that guest registration never asks the public IP lookups.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("jp")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val steps = System.getProperty("steps", "").split(" ").filter { it.isNotBlank() }
        val dir = File("target/screens").apply { mkdirs() }
        run(1500)
        shot(File(dir, "00.png"))
        steps.forEachIndexed { i, step ->
            val (kind, arg) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
            val n = if (kind == "key") emptyList() else arg.split(",").filter { it.isNotEmpty() }.map { it.toFloat() }
            when (kind) {
                "tap" -> { touch(MotionEvent.ACTION_DOWN, n[0], n[1]); run(80); touch(MotionEvent.ACTION_UP, n[0], n[1]) }
                "drag" -> {
                    touch(MotionEvent.ACTION_DOWN, n[0], n[1])
                    for (k in 1..10) { run(16); touch(MotionEvent.ACTION_MOVE, n[0] + (n[2] - n[0]) * k / 10, n[1] + (n[3] - n[1]) * k / 10) }
                    touch(MotionEvent.ACTION_UP, n[2], n[3])
                }
                "key" -> {
                    val code = if (arg == "back") KeyEvent.KEYCODE_BACK else KeyEvent.keyCodeFromString("KEYCODE_" + arg.uppercase())
                    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                }
                "wait" -> run(n[0].toLong())
                else -> error("unknown step $step")
            }
            run(500)
            shot(File(dir, "%02d.png".format(i + 1)))
            println("step ${i + 1} $step -> ${File(dir, "%02d.png".format(i + 1)).path}")
        }
    }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        activity.canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Lets the app run for ms, in frames of 16 ms of both the main looper's and the wall clock,
     * drawing each frame as a device would (the host lays out lists and pulls while it draws).
     */
    private fun run(ms: Long) {
        var t = 0L
        while (t < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            draw()
            Thread.sleep(16)
            t += 16
        }
    }

    private val bitmap by lazy { Bitmap.createBitmap(activity.canvasView.width, activity.canvasView.height, Bitmap.Config.ARGB_8888) }

    private fun draw() = activity.canvasView.draw(Canvas(bitmap))

    private fun shot(file: File) {
        draw()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
