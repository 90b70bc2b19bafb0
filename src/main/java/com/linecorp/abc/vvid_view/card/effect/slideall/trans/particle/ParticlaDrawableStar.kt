/*
 * Draws a two-layer star sprite, a line image and a circle image, each in a square 5% of the host
 * width wide. Both layers are centred on the given point and scaled about the square's centre,
 * each with its own scale and alpha. Nested save/restore calls keep the shared translation while
 * undoing each layer's scale before the next layer is drawn.
 */
package com.linecorp.abc.vvid_view.card.effect.slideall.trans.particle

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.z.ZHost

class ParticlaDrawableStar(host: ZHost) {
    private val resLine = host.resourcePool.getAssetImage("vvid_view/card/particle_star1.png")
    private val resCircle = host.resourcePool.getAssetImage("vvid_view/card/particle_star2.png")
    private val size = host.width() * 0.05f
    private val drawRectLine = RectF(0f, 0f, size, size)
    private val drawRectCircle = RectF(0f, 0f, size, size)
    private val cx = size / 2
    private val cy = size / 2
    private val halfWidth = size / 2
    private val halfHeight = size / 2

    fun draw(
        canvas: Canvas,
        now: Long,
        centerX: Float,
        centerY: Float,
        lineScale: Float,
        lineAlpha: Float,
        circleScale: Float,
        circleAlpha: Float
    ) {
        canvas.save()
        // Moves the origin so the square's centre lands on (centerX, centerY), since both rects
        // start at 0,0.
        canvas.translate(centerX - halfWidth, centerY - halfHeight)
        canvas.save()
        canvas.scale(lineScale, lineScale, cx, cy)
        resLine.draw(canvas, now, drawRectLine, lineAlpha)
        canvas.restore()
        canvas.save()
        canvas.scale(circleScale, circleScale, size / 2, size / 2)
        resCircle.draw(canvas, now, drawRectCircle, circleAlpha)
        canvas.restore()
        canvas.restore()
    }
}
