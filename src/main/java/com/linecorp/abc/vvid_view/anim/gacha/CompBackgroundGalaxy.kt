/*
 * Draws a black backdrop with drifting star particles and optional bursts around a card. Each
 * frame fills the view with black at the parent alpha and adds one star when more than 50 ms have
 * passed. It then draws every particle held in the shared pool. cardPang adds 100 burst particles
 * to the same pool.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticlePool

class CompBackgroundGalaxy(val anim: GachaAnimation, width: Float, height: Float) : ZComponent(anim.host, width, height) {
    private fun addStar() {
        // The star radius is 0.3% to 0.9% of the width. For width 1000 it is 3 to 9.
        val r = width() * ZFunc.MAKE_RANDOM_FLOAT(1f, 3f) * 0.003f
        val cx = width() / 2f
        val cy = height() / 2f

        // Rotating (w/2, -h/2) about the centre at a random angle puts the target on a circle of
        // radius h around the centre. The view is the same in every direction.
        val pts = floatArrayOf(width() / 2f, -height() / 2f)

        val m = Matrix()
        m.setRotate(Math.random().toFloat() * 360, width() / 2f, height() / 2f)
        m.mapPoints(pts)

        val delay = (Math.random() * 100).toLong()
        // Stars travel for 15 to 25 s after a delay of up to 100 ms.
        val duration = (15000 + Math.random() * 10000).toLong()
        particlePool.add(
            ParticleGalaxyStar(anim.animResources.blurCircleEntity, r, r * ZFunc.MAKE_RANDOM_FLOAT(1.5f, 3.0f), cx, cy, pts[0], pts[1], delay, duration, ZEasingComputer.toComputer(VEasing.EaseOutSine))
        )
    }

    fun cardPang(rect: RectF) {
        val viewRect = RectF(0f, 0f, width(), height())
        for (i in 0 until 100) {
            val cx = rect.left + (rect.width() * Math.random()).toFloat()
            val cy = rect.top + (rect.height() * Math.random()).toFloat()

            // The offset from the rect centre sets each particle's direction and step size. A
            // point right of centre moves further right.
            val dx = cx - rect.centerX()
            val dy = cy - rect.centerY()

            var sx = cx + dx
            var sy = cy + dy

            // push the end point outward until it leaves the view
            while (viewRect.contains(sx, sy)) {
                sx += dx
                sy += dy
            }

            particlePool.add(
                ParticlePang(
                    anim.animResources.leafEntity,
                    width() * (0.01f + 0.02f * Math.random()).toFloat(),
                    ZFunc.MAKE_RANDOM_INT(0, 300).toLong(),
                    ZFunc.MAKE_RANDOM_INT(500, 700).toLong(),
                    cx, cy,
                    sx, sy
                )
            )
        }
    }

    /**
     * Declared before paintBlack and _lastAddTime but after the methods. All three are initialised
     * during construction, before any render.
     */
    private val particlePool = ZParticlePool(host, this)

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        if (now - _lastAddTime > 50) {
            addStar()
            _lastAddTime = now
        }

        // A computedAlphaRate of 0.5 gives an alpha of 127.
        paintBlack.alpha = (255 * computedAlphaRate).toInt()
        canvas.drawRect(0f, 0f, width(), height(), paintBlack)
        particlePool.rendering(canvas, now, computedAlphaRate)
    }

    private val paintBlack = Paint().apply { color = 0xFF000000.toInt() }

    /**
     * Starting at 0 makes the first frame add a star as soon as now exceeds 50.
     */
    private var _lastAddTime = 0L
}
