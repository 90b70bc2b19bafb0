/*
 * One-shot particle that grows the blue light from nothing, centred on a card, and fades it out.
 * Scale rises to maxScale over 400 ms with a cubic-bezier easing. After a 300 ms wait, alpha falls
 * linearly to zero over 200 ms. isCompleted turns true only through the wait-and-run callback
 * attached to the scale motion, and touch does nothing.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

class ParticleBlueLight(
        val host: ZHost,
        val card: AGachaCard,
        val blueLight: ZEntity) : ZParticle() {
    private var isComplete: Boolean = false
    val cardWidth = card.width()
    val cardHeight = card.height()
    val cx: Float = card.originX + cardWidth / 2f
    val cy: Float = card.originY + cardHeight / 2f

    /**
     * The light's final drawn width is twice the card width; for a card 300 wide and a light 200
     * wide, maxScale is 3.
     */
    val maxScale = cardWidth * 2f / blueLight.width()
    private val mScale = ZUnit(0f).apply {
        motionTo(host, maxScale, 400,
                ZEasingComputer.MakeCubicBezier(0.0, 0.0, 0.0, 1.0),
                ZMotionWaitAndRun(host, 200) {
                    isComplete = true
                })
    }
    private val mAlpha = ZUnit(1f).apply {
        host.waitAndRun(300L) {
            motionTo(host, 0f, 200, ZEasingComputer.toComputer(VEasing.EaseLinear))
        }
    }


    override fun isCompleted(now: Long): Boolean {
        return isComplete
    }

    override fun touch(now: Long) {
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        val s = mScale.value()
        val size = blueLight.width() * s
        canvas.save()
        // The offset uses the scaled size, so the scaled image stays centred on (cx, cy) at every
        // scale.
        canvas.translate(cx - size / 2f, cy - size / 2f)
        canvas.scale(s, s, 0f, 0f)

        blueLight.draw(canvas, now, 0, alphaRate * mAlpha.value(), 0f, 0f)
        canvas.restore()
    }
}
