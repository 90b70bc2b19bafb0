/*
 * Draws a looping highlight around a rounded card. A radial glow runs along a thin border ring, a
 * second, larger glow runs half a lap ahead inside the card, and small ovals are shed outward from
 * the border. play() fades the component in and starts playAMotion(), which drives motionRate from
 * 0 to 2, resets it and repeats while playing. Each cycle also starts an emitter that feeds
 * particlePool. renderingCore maps motionRate onto the measured center line every frame.
 */
package com.linecorp.abc.vvid_view.anim.tier1

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit
import kotlin.math.ceil

internal class Tier1Highlight(host: ZHost, width: Float, height: Float,
                         private val round: Float,
                         isWhiteTheme: Boolean) :
        ZComponent(host, width, height) {
    /**
     * Makes play/stop idempotent and is checked before each cycle restarts, so stop() lets the
     * current cycle finish without scheduling another.
     */
    private var _isPlaying = false

    private val highlightColor = VColor.SpecialTierCardEffectColor(isWhiteTheme)
    private val pathArea: Path = Path()
    private val pathLineCenter: Path = Path()
    private val pathLine: Path = Path()
    init {
        val rect = RectF(0f, 0f, width, height)
        val lineWidth = size(2f)
        val innerRect = RectF(0f+lineWidth, 0f+lineWidth, width-lineWidth, height-lineWidth)

        pathArea.addRoundRect(rect, round, round, Path.Direction.CW)

        // The inner corner radius shrinks by the ring width so the band stays even, clamped at 0.
        // For example, round 10 and lineWidth 4 give 6.
        val lineInnerRound = if(round > lineWidth) round - lineWidth else 0f
        pathLine.addRoundRect(rect, round, round, Path.Direction.CW)
        // The opposite winding makes the inner rectangle a hole under the default non-zero fill,
        // so clipping to pathLine leaves only a band lineWidth thick.
        pathLine.addRoundRect(innerRect, lineInnerRound, lineInnerRound, Path.Direction.CCW)

        val lineWidthHalf = lineWidth/2f
        val lineCenterRound = if(round > lineWidthHalf) round - lineWidthHalf else 0f
        val rectLine = RectF(0f+lineWidthHalf, 0f+lineWidthHalf, width-lineWidthHalf, height-lineWidthHalf)
        // Traces the middle of that band as one closed contour with quadratic corners; both glows
        // and the particle spawn points follow this track.
        pathLineCenter.moveTo(rectLine.left, rectLine.top+lineCenterRound)
        pathLineCenter.quadTo(rectLine.left, rectLine.top, rectLine.left+lineCenterRound, rectLine.top)
        pathLineCenter.lineTo(rectLine.right-lineCenterRound, rectLine.top)
        pathLineCenter.quadTo(rectLine.right, rectLine.top, rectLine.right, rectLine.top+lineCenterRound)
        pathLineCenter.lineTo(rectLine.right, rectLine.bottom-lineCenterRound)
        pathLineCenter.quadTo(rectLine.right, rectLine.bottom, rectLine.right-lineCenterRound, rectLine.bottom)
        pathLineCenter.lineTo(rectLine.left+lineCenterRound, rectLine.bottom)
        pathLineCenter.quadTo(rectLine.left, rectLine.bottom, rectLine.left, rectLine.bottom-lineCenterRound)
        pathLineCenter.close()
        pathLineCenter.addRect(RectF(0+lineWidthHalf, 0+lineWidthHalf, width-lineWidthHalf, height-lineWidthHalf), Path.Direction.CW)
    }

    private val durationOneCycle = 2500L
    private val durationTotal = durationOneCycle * 2
    private val motionRate = ZUnit(0f)
    private val easing = ZEasingComputer.toComputer(VEasing.EaseInOutSine)
    /**
     * The measure starts at the first contour, the rounded center line, and nextContour is never
     * called, so cLinePathLen and getPosTan refer to that contour alone.
     */
    private val pathLineCenterMeasure = PathMeasure(pathLineCenter, true)
    private val cLinePathLen = pathLineCenterMeasure.length

    init {
        // Starts fully transparent; play() fades it in over 500 ms.
        makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)
    }

    val particleEntities: Array<ZEntityImage2> = Array(2) { index ->
        val imageSize = size(1f + index.toFloat())
        ZEntityImage2(host,
                host.resourcePool.getOvalShapeImage(1f, 1f, highlightColor.value),
                imageSize,
                imageSize)
    }

    /**
     * Scratch buffers for the emitter, kept apart from pos/tan, which rendering uses, so the two
     * callers never overwrite each other's results.
     */
    val _pos = floatArrayOf(0f, 0f)
    val _tan = floatArrayOf(0f, 0f)
    private val particlePool = ZParticlePool(host, this)
    private val pos = floatArrayOf(0f, 0f)
    private val tan = floatArrayOf(0f, 0f)
    private val lightScale = 1.15f

    /**
     * Maps a rate to a point and tangent on the center line, wrapping by whole lengths. For
     * example, 1.3 gives 30% of the way round, while exactly 2.0 lands on the full length, the
     * contour's end.
     */
    private fun computeCenterLinePointTan(rate: Float, _pos: FloatArray, _tan: FloatArray) {
        var next = cLinePathLen * rate
        while(next > cLinePathLen) {
            next -= cLinePathLen
        }
        pathLineCenterMeasure.getPosTan(next, _pos, _tan)
    }

    fun play() {
        if(_isPlaying) {
            return
        }
        _isPlaying = true
        animateAlphaRate(1f, 500L, VEasing.EaseInOutSine)
        playAMotion()
    }

    fun stop() {
        if(!_isPlaying) {
            return
        }
        _isPlaying = false
        animateAlphaRate(0f, 500L, VEasing.EaseInOutSine)
    }

    private fun playAMotion() {
        if(!_isPlaying) {
            return
        }

        // The nested motion to 2 and the zero-delay callback follow the motion to 1, so the glow
        // runs two laps in 5000 ms. The callback then resets the rate and recurses unless the
        // component was recycled.
        motionRate.motionTo(host, 1f, durationOneCycle, easing,
                motionRate.motion(host, 2f, durationOneCycle, easing,
                        ZMotionWaitAndRun(host, 0L) {
                            if(isRecycled()) {
                                return@ZMotionWaitAndRun
                            }
                            motionRate.makeSetter().set(0f)
                            playAMotion()
                        }))

        var particleRateBeforeValue = 0f

        // The emitter runs from 0 to 1 over 4500 ms. On each update its lambda covers only the
        // stretch since the previous value, which it stores in particleRateBeforeValue.
        ZUnit(particleRateBeforeValue) {
            if(isRecycled()) {
                return@ZUnit
            }
            val currValue = it.value()

            // Spawns one particle per 0.005 of progress, rounded up. A step from 0.300 to 0.312
            // gives ceil(2.4) = 3, and a zero step spawns none.
            var particleCount = ceil((currValue - particleRateBeforeValue) / 0.005f).toInt()
            for(i in 0 until particleCount) {
                // A random rate inside the new stretch scatters spawn points instead of stacking
                // them at update boundaries.
                val rateStart = particleRateBeforeValue + (currValue - particleRateBeforeValue) * Math.random().toFloat()
                computeCenterLinePointTan(rateStart, _pos, _tan)

                // Both ends push the border point away from the center by random factors, bounded
                // by 1–1.02 at the start and 1–1.3 at the end. For example, center x 100, point x
                // 200 and factor 1.3 give toX 230.
                val fromX: Float = centerX() + (_pos[0] - centerX()) * ZFunc.MAKE_RANDOM_FLOAT(1f, 1.02f)
                val fromY: Float = centerY() + (_pos[1] - centerY()) * ZFunc.MAKE_RANDOM_FLOAT(1f, 1.02f)
                val toX: Float = centerX() + (_pos[0] - centerX()) * ZFunc.MAKE_RANDOM_FLOAT(1f, 1.3f)
                val toY: Float = centerY() + (_pos[1] - centerY()) * ZFunc.MAKE_RANDOM_FLOAT(1f, 1.3f)
                particlePool.add(THParticle(host,
                        particleEntities[ZFunc.MAKE_RANDOM_INT(0, particleEntities.size-1)],
                        fromX, fromY, toX, toY, ZFunc.MAKE_RANDOM_INT(500, 2000).toLong()
                ))
            }

            particleRateBeforeValue = currValue
        }.motionTo(host, 1f, durationTotal-500, ZEasingComputer.toComputer(VEasing.EaseInOutSine))
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        val motionRateValue = motionRate.value()

        // The first glow is clipped to the thin ring, so only a bright stretch of border shows;
        // subtracting half of lightSize centers it on the track point.
        canvas.save()
        canvas.clipPath(pathLine)
        computeCenterLinePointTan(motionRateValue, pos, tan)
        canvas.translate(pos[0]-lightSize/2f, pos[1]-lightSize/2f)
        light.draw(canvas, now, renderCount, computedAlphaRate, 0f, 0f)
        canvas.restore()


        particlePool.rendering(canvas, now, computedAlphaRate)

        canvas.save()
        // The second glow is half a lap ahead and clipped to the whole card. The 1.2 canvas scale
        // about the center pushes its track past the card edge, and the offset uses the
        // 1.15-scaled half size to keep it centered.
        canvas.clipPath(pathArea)
        canvas.scale(1.2f, 1.2f, width()/2f, height()/2f)
        computeCenterLinePointTan(motionRateValue+0.5f, pos, tan)
        canvas.translate(pos[0]-lightSize*lightScale/2f, pos[1]-lightSize*lightScale/2f)
        canvas.scale(lightScale, lightScale, 0f, 0f)
        light.draw(canvas, now, renderCount, computedAlphaRate, 0f, 0f)
        canvas.restore()
    }

    /**
     * The glow diameter is half the component width, and the gradient fades from the highlight
     * color at half alpha to fully transparent.
     */
    private val lightSize = width * 0.5f
    private val light = ZEntityImage2(
            host,
            host.resourcePool.getRadialGradient(intArrayOf(highlightColor.blendAlpha(0.5f).value, highlightColor.blendAlpha(0.0f).value), floatArrayOf(0f, 1f)),
            lightSize,
            lightSize)
}
