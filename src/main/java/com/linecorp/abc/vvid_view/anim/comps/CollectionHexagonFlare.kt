/*
 * Draws a flare that travels around a hexagon outline and leaves a fading trail behind it. A
 * single rate value picks a point along the closed hexagon path. Its change listener centres both
 * the small liner image and the spinning flare image on that point, and drops a short-lived
 * particle there. show() resets the rate, then builds a motion group that fades the component in,
 * drives the rate down and fades the flare in. hide() fades the whole component out.
 */
package com.linecorp.abc.vvid_view.anim.comps

import android.graphics.Canvas
import android.graphics.PathMeasure
import android.graphics.RectF

import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZCompSpiner
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit
import com.linecorp.abc.z.spec.ZUnitChangedListener

/**
 * hexagonWidth sets the path size; the liner image is drawn at half of it and the flare image at
 * the full width.
 */
class CollectionHexagonFlare(host: ZHost, hexagonWidth: Float) : ZComponent(host) {
    val path = ZPathTool.MakeHexagonPath(hexagonWidth)
    /**
     * forceClosed is true, so the length includes the closing side and a distance of pathLen lands
     * back on the path's start point.
     */
    val pathMeasure = PathMeasure(path, true)
    val pathLen = pathMeasure.length

    val flareLinerRes = host.resourcePool.getAssetImage("vvid_view/renderer/hexagon/flare/flare_liner.png")
    val flareLiner = ZCompEntity2(host, ZEntityImage2(host, flareLinerRes, hexagonWidth / 2, false)).also { this.addChild(it) }
    /**
     * The flare image sits inside a spinner so it can rotate; the trailing block gives the spinner
     * the child's width and height, so centring the spinner on a path point uses the image size.
     */
    val flare: ZCompSpiner = ZCompSpiner(host).also {
        it.addChild(ZCompEntity2(host, ZEntityImage2(host, host.resourcePool.getAssetImage("vvid_view/renderer/hexagon/flare/flare.png"), hexagonWidth, false)) {
            flare.makeSetter(ZComponent.SingleValuePropertyType.Width).set(it.width())
            flare.makeSetter(ZComponent.SingleValuePropertyType.Height).set(it.height())
        })
        addChild(it)
    }

    init{
        // The component starts fully transparent, so nothing shows until show() fades it in.
        this.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }

    val flareSpinSetter = flare.makeSpinSetter()

    val flareSpinDelta = 0.3f
    val flareParticlePool = ZParticlePool(host, this)
    val delta = (1.0f / 6.0f)
    val FlareStartRate = 1.0f
    /**
     * With delta of one sixth this is 1 - 5/6 = 1/6, so show() moves the rate from 1.0 down to
     * about 0.167 and covers five sixths of the perimeter, going backward along the path.
     */
    val FlareEndRate = 1.0f - 5f * delta

    val flareLineRate = ZUnit(1.0f)
    val flareLineRateSetter = flareLineRate.makeSetter().addChangeListener(object : ZUnitChangedListener() {
        val flareXSetter = flare.makeSetter(ZComponent.SingleValuePropertyType.X)
        val flareYSetter = flare.makeSetter(ZComponent.SingleValuePropertyType.Y)

        val flareLinerXSetter = flareLiner.makeSetter(ZComponent.SingleValuePropertyType.X)
        val flareLinerYSetter = flareLiner.makeSetter(ZComponent.SingleValuePropertyType.Y)
        val flareLinerPos = floatArrayOf(0f, 0f)
        val flareLinerTan = floatArrayOf(0f, 0f)

        override fun changed(beforeValue: Float, newValue: Float) {
            // Maps the rate to a distance along the path: a rate of 0.5 gives the point halfway
            // round the perimeter, and pos receives its x and y.
            pathMeasure.getPosTan(pathLen * newValue, flareLinerPos, flareLinerTan)

            flareLinerXSetter.set(flareLinerPos[0] - flareLiner.width() / 2)
            flareLinerYSetter.set(flareLinerPos[1] - flareLiner.height() / 2)

            flareXSetter.set(flareLinerPos[0] - flare.width() / 2)
            flareYSetter.set(flareLinerPos[1] - flare.height() / 2)

            // A new 150 ms particle is added on every change, so how dense the trail is depends on
            // how often the rate is updated.
            flareParticlePool.add(FlareParticle(150, flareLinerRes, flareLinerPos[0], flareLinerPos[1], flareLiner.width()))
        }

        override fun isAlive(): Boolean {
            return true
        }
    })

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Adds 0.3 to the flare's spin on each rendered frame, so the spin speed depends on the
        // frame rate.
        flareSpinSetter.set(flare.spinGetter.get() + flareSpinDelta)

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        // Particles are drawn after the children, so the trail appears on top of them.
        flareParticlePool.rendering(canvas, now, computedAlphaRate)
    }

    inner class FlareParticle(val duration: Long, val res: ZResImage, centerX: Float, centerY: Float, size: Float) : ZParticle() {
        val doubleDuration = duration.toDouble()
        val StartTime: Double = ZSyncTime.currentTimeMillis().toDouble()
        val EndTime = StartTime + doubleDuration
        val atRect = RectF(0f, 0f, size, size).apply {
            val half = (size) / 2
            offsetTo(centerX - half, centerY - half)
        }
        var alpha = 1f
        val easing = VEasing.EaseInQuint

        override fun isCompleted(now: Long): Boolean = now >= EndTime

        override fun touch(now: Long) {
            // Alpha falls from 1 toward 0 as the elapsed time approaches duration, following a
            // quintic ease-in curve that starts slowly.
            alpha = 1f - easing.compute(now - StartTime, doubleDuration).toFloat()
        }

        override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
            res.draw(canvas, now, atRect, alpha * alphaRate)
        }
    }

    fun show() {
        // Puts the point back at the start of the path before animating, which also moves both
        // images there and drops a particle.
        flareLineRateSetter.set(FlareStartRate)
        flare.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
        flareLiner.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(1f)

        val easing = VEasing.EaseOutQuint
        // The group holds three motions: the component fades in over 200 ms, the rate animates
        // over 1000 ms, and the flare fades in over 1000 ms.
        ZMotionGroup.VMotionGroupBuilder()
                .add(ZMotionComp.MoveAlphaRateTo(host, 200, easing, this, 1f))
                .add(
                        ZMotionComp.ValueTo(host, 1000, easing,
                                flareLineRate.getter, flareLineRateSetter, FlareEndRate,
                                // 다 그려졌을때 flareLiner의 Alpha를 0으로
                                ZMotionComp.MoveAlphaRateTo(host, 100L, easing, flareLiner, 0f)
                        )
                )
                .add(ZMotionComp.MoveAlphaRateTo(host, 1000, easing, flare, 1f))
                .build(host).also {
                    waitAndRunWhileAlive {
                        host.addMotion(it)
                    }
                }
    }

    fun hide() {
        // Fades the whole component out over 100 ms; the rate, positions and live particles are
        // left unchanged.
        host.addMotion(ZMotionComp.MoveAlphaRateTo(host, 100L, VEasing.EaseLinear, this, 0f))
    }
}
