/*
 * Draws one light image centred on the component's origin and scales it with mScale. show fades it
 * in over 200 ms. enLargeLighting grows it to several times the animation width while fading it
 * out, then resets the scale to 1 and runs the given callback.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class CompOverLight(val anim: GachaAnimation, val minSize: Float) : ZComponent(anim.host) {
    private val entity = ZEntityImage(host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/light_01.png"), minSize, false)
    private val scaleMin = 1f
    private val scaleMax = 3.5f
    private val scaleHideStart = 2.5f
    private val mScale = ZUnit(1f)

    override fun readyToDraw(): Boolean {
        return entity.readyToDraw()
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        val scale = mScale.value()
        canvas.scale(scale, scale, 0f, 0f)
        // Scaling is about the origin; the image is then shifted by half its size in scaled space,
        // so it stays centred on the origin at any scale.
        canvas.translate(-minSize / 2, -minSize / 2)
        entity.draw(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        canvas.restore()
    }

    fun show() {
        animateAlphaRate(1f, 200, ZEasingComputer.cubicBezierEase)
    }
    fun enLargeLighting(after: () -> Unit) {
        // This scale makes the image 3.5 times the animation width; for example, a width of 1000
        // and a minSize of 200 give 17.5.
        val scale = (scaleMax * anim.width()) / minSize
        mScale.motionTo(host, scale, 300, ZEasingComputer.toComputer(VEasing.EaseOutQuint))
        animateAlphaRate(0f, 300, VEasing.EaseInQuint,
                ZMotionWaitAndRun(host, 0) {
                    mScale.makeSetter().set(scaleMin)
                    after.invoke()
                }
        )
    }
}
