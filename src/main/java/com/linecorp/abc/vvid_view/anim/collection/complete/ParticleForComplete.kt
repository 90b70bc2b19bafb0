/*
 * Draws one particle that flies from (fromX, fromY) toward a random point within maxDistance while
 * it spins, grows, shrinks and fades. The first draw call that finds the entity ready records
 * startTime and starts the rate, scale and alpha motions on the host. isCompleted turns true once
 * duration has passed since then. Each frame draws N copies spaced between the previous frame's
 * rate and the current one, fainter toward the older end, which leaves a short trail.
 */
package com.linecorp.abc.vvid_view.anim.collection.complete

import android.graphics.Canvas
import android.graphics.Matrix

import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

class ParticleForComplete(
    val host : ZHost,
    val entity : ZEntity,
    val fromX  : Float,
    val fromY  : Float,
    val maxDistance: Float
) : ZParticle() {

    private val ww = entity.width()
    private val hh = entity.height()

    private val fromScale = ZFunc.MAKE_RANDOM_FLOAT(0.3f, 1.0f)
    private val duration = ZFunc.MAKE_RANDOM_INT(300, 500).toLong()

    private val toX : Float
    private val toY : Float

    init {
        // The target starts straight below the origin at 50–100% of maxDistance, and a random
        // rotation around the origin sends it in any direction; maxDistance 100 with factor 0.8
        // puts it 80 px away.
        val array = floatArrayOf(fromX, fromY + maxDistance * ZFunc.MAKE_RANDOM_FLOAT(0.5f, 1.0f))
        val matrix = Matrix()
        matrix.setRotate(ZFunc.MAKE_RANDOM_FLOAT(0f, 360f), fromX, fromY)
        matrix.mapPoints(array)
        toX = array[0]
        toY = array[1]
    }

    private var rate      = ZUnit(0f)
    private val scale     = ZUnit(fromScale)
    private val alpha     = ZUnit(1.0f)
    private val degree    = ZFunc.MAKE_RANDOM_FLOAT(0.0f, 360.0f)
    private val degreeSpeed = ZFunc.MAKE_RANDOM_FLOAT(0.1f, 0.5f)

    private val N = 10


    override fun touch(now: Long) {}

    override fun isCompleted(now: Long): Boolean {
        // startTime stays 0 until the first ready draw, so a particle that has never drawn is
        // never complete.
        return (startTime > 0 && (startTime + duration < now))
    }

    private fun playInit() {
        rate.motionTo(host, 1.0f, duration, ZEasingComputer.toComputer(VEasing.EaseOutCubic))

        // Scale rises to 1.2x fromScale over the first 30% of duration, then the chained callback
        // eases it down to 0.1 over the rest; with 400 ms that is 120 ms up and 280 ms down.
        val scaleUpDuration = (duration * 0.3f).toLong()
        val scaleDownDuration = duration - scaleUpDuration

        scale.motionTo(
            host, fromScale * 1.2f,
            scaleUpDuration, ZEasingComputer.toComputer(VEasing.EaseOutSine),
            ZMotionWaitAndRun(host, 0L) {
                scale.motionTo(
                    host, 0.1f,
                    scaleDownDuration, ZEasingComputer.toComputer(VEasing.EaseInSine)
                )
            }
        )

        // Alpha fades to 0 over the last 10% of duration, scheduled on the host after duration
        // minus that slice.
        val alphaDuration = (duration * 0.1f).toLong()
        host.waitAndRun(duration - alphaDuration) {
            (alpha).motionTo(
                host, 0.0f,
                alphaDuration, ZEasingComputer.cubicBezierEase
            )
        }
    }


    private var beforeR = 0f
    private var startTime = 0L

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (entity.readyToDraw().not()) return

        // Motions start on the first ready frame, so timing counts from when the entity can draw,
        // not from construction.
        if (startTime == 0L) {
            startTime = ZSyncTime.currentTimeMillis()
            playInit()
        }

        if (now <= startTime) return

        // drawing
        val r = rate.value()
        // Copy i sits i/N of the way from beforeR to r with alpha alphaRate * i/N; with N 10 the
        // newest copy is fully opaque and the oldest gets a tenth.
        for (i in 1..N) {
            val aA = alphaRate * (i.toFloat() * 1.0f / N)
            draw(canvas, beforeR + (r - beforeR) * i.toFloat() / N, now, aA)
        }
        beforeR = r
    }

    private fun draw(canvas: Canvas, r: Float, now: Long, alpha: Float) {
        canvas.save()
        // Subtracting half the entity size centres the image on the path point, so the later
        // rotate and scale pivot on the image's top-left corner.
        val x = fromX + (toX - fromX) * r - (ww / 2f)
        val y = fromY + (toY - fromY) * r - (hh / 2f)
        canvas.translate(x, y)

        val s = scale.value()
        // The angle grows linearly from a random start at 0.1–0.5 degrees per elapsed millisecond.
        canvas.rotate(degree + ((now - startTime) * degreeSpeed), 0f, 0f)
        canvas.scale(s, s, 0f, 0f)

        entity.draw(canvas, now, 1L, alpha, 0f, 0f)
        canvas.restore()
    }


}
