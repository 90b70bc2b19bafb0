/*
 * Runs the app under Robolectric and replays a space-separated list of steps from the "steps"
 * system property, saving the screen as a PNG once before any step and once after each. Each step
 * is kind:arg, and the kind picks an AppDriver call: tap, drag, hold, key, wait or text. After
 * every step the driver idles 500 ms before the shot, and any activity the app started is printed
 * with its extras. shot and the driver's idle share the driver's one frame bitmap.
 */
package com.linecorp.abc.vvid

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.MotionEvent
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start on this machine, with Robolectric as the Android host:
 *   mvn -B test -Dtest=AppStart -Dsteps="tap:360,780 wait:3000 tap:360,150 key:back"
 * Starts the stand-in backend, launches MainActivity (AppDriver), applies each step and saves the
 * screen after each as target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = AppDriver()
        // An unset property gives an empty list, so only 00.png is saved. Doubled spaces leave
        // empty pieces, which the filter drops, so a text step can't hold a space.
        val steps = System.getProperty("steps", "").split(" ").filter { it.isNotBlank() }
        val dir = File("target/screens").apply { mkdirs() }
        // 1500 ms of idling runs 93 steps of 16 ms before the first shot.
        app.idle(1500)
        shot(app, File(dir, "00.png"))
        steps.forEachIndexed { i, step ->
            val (kind, arg) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
            // Only key and text keep arg as text. The rest parse comma-separated floats:
            // "hold:100,200,800" gives [100, 200, 800], a press held 800 ms. Too few numbers make
            // the index below throw.
            val n = if (kind == "key" || kind == "text") emptyList() else arg.split(",").filter { it.isNotEmpty() }.map { it.toFloat() }
            when (kind) {
                "tap" -> app.tap(n[0], n[1])
                "drag" -> app.drag(n[0], n[1], n[2], n[3])
                "hold" -> { app.touch(MotionEvent.ACTION_DOWN, n[0], n[1]); app.idle(n[2].toLong()); app.touch(MotionEvent.ACTION_UP, n[0], n[1]) }
                "key" -> app.key(if (arg == "back") KeyEvent.KEYCODE_BACK else KeyEvent.keyCodeFromString("KEYCODE_" + arg.uppercase()))
                "wait" -> app.idle(n[0].toLong())
                "text" -> app.type(arg)
                else -> error("unknown step $step")
            }
            app.idle(500)
            // The step number is padded to two digits, so step 3 is saved as 03.png.
            shot(app, File(dir, "%02d.png".format(i + 1)))
            println("step ${i + 1} $step -> ${File(dir, "%02d.png".format(i + 1)).path}")
            // Robolectric's nextStartedActivity takes the intent off its queue, so each started
            // activity is printed once.
            shadowOf(app.activity).nextStartedActivity?.let { println("step ${i + 1} started $it ${it.extras?.keySet()?.associateWith { k -> it.extras?.get(k) } ?: ""}") }
        }
        app.close()
    }

    private fun shot(app: AppDriver, file: File) {
        // The view is drawn again here, so the PNG shows it as it is now rather than the last
        // frame idle drew.
        app.view.draw(android.graphics.Canvas(app.frame))
        FileOutputStream(file).use { app.frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
