/*
 * Draws a rounded card and can play a short highlight effect on it: a scale pop, a blurred white
 * halo that fades in and out, a glossy image that sweeps upward inside the card's rounded outline,
 * and ten rising star particles. Each of the three render hooks scales the canvas about the card's
 * centre whenever the animated scale is not 1. The lambdas given to the ZUnit rates write alpha
 * and position into two EntityRenderer holders, and renderingOverThread draws those holders and
 * the particle pool every frame. showLight waits for the star image to be ready before starting
 * the timeline in showLightCore.
 */
package com.linecorp.abc.vvid_view.comps

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit

class GlowLightCardLayout(
        host:ZHost,
        collectionSubColor:Int,
        width:Float,
        height:Float,
        val round:Float
) : ZComponent(host, width, height)
{
    /**
     * The star image is created at this width, and each particle divides its target pixel size by
     * the image's width to get a scale factor.
     */
    private val starWidth = width * 0.3f
    private val entityStar = ZEntityImage2(host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/star.png"), starWidth, false).apply { readyToDraw() }
    private val particlePool = ZParticlePool(host, this)
    /**
     * The shadow is tinted with collectionSubColor and black at 10% alpha.
     */
    private val shadowRenderer = RoundRectShadowRenderer(host, collectionSubColor, ZColor.AlphaColor(0xFF_000000L.toInt(), 0.1f), width, height, round)

    private val overWhite: EntityRenderer
    private val glowLight: EntityRenderer

    // Value

    private var _showShadow = true

    // Work

    private val clipPath = Path()

    // Motion

    private val mScale = ZUnit(1f)
    /**
     * Cached copy of mScale, refreshed at the start of each render hook.
     */
    private var scale = mScale.value()
    private val mOverWhiteRate: ZUnit
    private val mGlowLightRate: ZUnit


    init
    {
        // Margin of 75 units. The halo image is 2×margin larger than the card and is moved to
        // (-margin, -margin), so its blur spreads 75 units past every edge. For example, a
        // 300-wide card gets a 450-wide halo.
        val margin = 10 * 5f * 1.5f

        overWhite = EntityRenderer(host, this, ZEntityImage(host, host.resourcePool.getOutBlurImage(host.resourcePool.getRoundRectShapeImage(width, height, round / height, true, 0xFF_FFFFFFL.toInt()), 0.2f, 10), width + margin * 2, height + margin * 2)) {
            it.moveTo(-margin, -margin)
        }
        // The glow is a square with the card's height as its side. It starts at y = height, which
        // is just below the card.
        glowLight = EntityRenderer(host, this, ZEntityImage(host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/img_glossy.png"), height, height)) {
            it.moveTo(0f, height)
        }

        // Both holders start invisible. EntityRenderer's init sets alpha to 1, so these calls must
        // come after construction.
        overWhite.alphaRate(0f)
        glowLight.alphaRate(0f)

        // This clip matches the card's rounded shape. It is applied to the glow and the particles
        // but not to the halo.
        clipPath.addRoundRect(RectF(0f, 0f, width, height), round, round, Path.Direction.CCW)

        // The halo's alpha ends up equal to the rate itself, so animating the rate 0→1→0 fades the
        // halo in and then out.
        mOverWhiteRate = ZUnit(-1f) { unit ->
            val value = unit.value()
            overWhite.alphaRate(if(value > 0f && value <= 1f) 1f else 0f)
            overWhite.alphaRate(value)
        }

        // The glow is visible only while the rate is in (0, 1]. Its y goes from height at 0 to
        // -glowHeight at 1, so it sweeps from below the card to above it. For example, with height
        // 200 and glow height 200, a rate of 0.5 gives y = 200 + (-400)(0.5) = 0.
        mGlowLightRate = ZUnit(-1f) { unit ->
            val value = unit.value()
            glowLight.alphaRate(if(value > 0f && value <= 1f) 1f else 0f)
            glowLight.moveTo(0f, height + (-glowLight.height() - height) * value)
        }

        mOverWhiteRate.makeSetter().set(0f)
        mGlowLightRate.makeSetter().set(0f)
    }

    /**
     * Only renderingUnderThread reads this flag, so it hides the shadow and nothing else.
     */
    fun setShowShadow(show:Boolean)
    {
        _showShadow = show
    }

    /**
     * Scaling here makes the shadow grow with the card during the pop. The canvas is only saved
     * and restored when the scale is not 1.
     */
    override fun renderingUnder(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float, myAbsX:Float, myAbsY:Float)
    {
        scale = mScale.value()

        if(scale != 1f)
        {
            canvas.save()
            canvas.scale(scale, scale, width() / 2f, height() / 2f)

            renderingUnderThread(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

            canvas.restore()
        }
        else renderingUnderThread(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    /**
     * Applies the same centred scale to whatever the superclass draws as the card body.
     */
    override fun renderingCore(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float, myAbsX:Float, myAbsY:Float)
    {
        scale = mScale.value()

        if(scale != 1f)
        {
            canvas.save()
            canvas.scale(scale, scale, width() / 2f, height() / 2f)

            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

            canvas.restore()
        }
        else super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    override fun renderingOver(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float, myAbsX:Float, myAbsY:Float)
    {
        scale = mScale.value()

        if(scale != 1f)
        {
            canvas.save()
            canvas.scale(scale, scale, width() / 2f, height() / 2f)

            renderingOverThread(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

            canvas.restore()
        }
        else renderingOverThread(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    fun renderingUnderThread(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float, myAbsX:Float, myAbsY:Float)
    {
        if(_showShadow) shadowRenderer.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }

    /**
     * The halo is drawn before the clip is set, so it can spill outside the rounded shape. The
     * glow and the particles are clipped to the card. The restore removes the clip. While
     * particles remain, a UI change is requested so the next frame is drawn.
     */
    fun renderingOverThread(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float, myAbsX:Float, myAbsY:Float)
    {
        canvas.save()

        overWhite.rendering(canvas, now, renderCount, computedAlphaRate)
        canvas.clipPath(clipPath)
        glowLight.rendering(canvas, now, renderCount, computedAlphaRate)

        particlePool.rendering(canvas, now, computedAlphaRate)

        canvas.restore()

        if(particlePool.size() > 0) host.applyUIChanged("dakjfdlksjlafkdjsla")
    }

    /**
     * Particle sizes depend on entityStar's width, so the timeline starts only once the image is
     * ready.
     */
    fun showLight(after:()->Unit)
    {
        entityStar.readyToDrawAndRun(this) {

            showLightCore(after)

        }
    }

    /**
     * Timeline from the call: scale goes to 1.2 over 100 ms, waits 50 ms, then returns to 1 over
     * 150 ms. The halo rises over 100 ms and falls over 500 ms. The glow sweeps from 100 ms to 400
     * ms. Stars spawn immediately. after runs at 700 ms.
     */
    private fun showLightCore(after:()->Unit)
    {
        // 重置舊動畫

        mOverWhiteRate.makeSetter().set(0f)
        // Resetting both rates to 0 first makes a repeated call start from the hidden state.
        mGlowLightRate.makeSetter().set(0f)

        mScale.motionTo(host, 1.2f, 100L, ZEasingComputer.toComputer(VEasing.EaseOutExpo)
                            , ZMotionWaitAndRun(host, 50L) {
                                mScale.motionTo(host, 1f, 150L, ZEasingComputer.toComputer(VEasing.EaseOutCubic))
                            })

        waitAndRunWhileAlive(0L) {

            mOverWhiteRate.motionTo(host, 1f, 100L, ZEasingComputer.toComputer(VEasing.EaseOutExpo)
                                , ZMotionWaitAndRun(host, 0L) {
                                    mOverWhiteRate.motionTo(host, 0f, 500L, ZEasingComputer.toComputer(VEasing.EaseOutCubic))
                                })

        }

        waitAndRunWhileAlive(100L) {

            // A cubic Bézier with control points (0,0) and (1,1) gives a linear sweep.
            mGlowLightRate.motionTo(host, 1f, 300L, ZEasingComputer.MakeCubicBezier(0.0, 0.0, 1.0, 1.0))

        }

        waitAndRunWhileAlive(700L) {

                    after()

                }

        waitAndRunWhileAlive(0L) {

            // The emitter box is 60% of the card in each dimension, centred horizontally, with its
            // top at 90% of the free vertical space. For example, with height 200 the box is 120
            // tall and its top is at 72.
            val rec = RectF(0f, 0f, width() * 0.6f, height() * 0.6f)
                    .also { it.offsetTo((width() - it.width()) / 2f, (height() - it.height()) * 0.9f) }

            for(i in 0 until 10)
            {
                // This random 500 or 600 ms value fills StarParticle's delay parameter. Every star
                // then lasts 500 ms.
                val duration = if(ZFunc.MAKE_RANDOM_BOOLEAN()) 500L else 600L

                // The target star width falls between 20% and 70% of the card width. It is turned
                // into a scale factor at construction.
                val fromScale = width() * 0.2f + (width() * 0.5f * Math.random()).toFloat()
                val fromX = rec.left + (rec.width() * Math.random()).toFloat()
                val fromY = rec.top  + (rec.height() * Math.random()).toFloat()
                val toX = fromX
                // Each star rises by 40% of the card height, but never above y = 0.
                val toY = (fromY - (height() * 0.4f)).let { if(it < 0f) 0f else it }

                particlePool.add(StarParticle(entityStar, duration, 500L, fromScale / entityStar.width(), fromX, fromY, toX, toY))
            }

            host.applyUIChanged("dskfjdlska")
        }
    }

    /**
     * Holds an image with an offset and an alpha multiplier. Width and height stay 0 until the
     * image's ready callback runs. sizeFixedAfter runs at that point, so any placement that
     * depends on the size belongs there.
     */
    class EntityRenderer(host:ZHost, hostComp:ZComponent, private val entity:ZEntityImage, sizeFixedAfter:(EntityRenderer)->Unit)
    {
        private var _width = 0f
        private var _height = 0f

        fun width() = _width
        fun height() = _height

        private var _x = 0f
        private var _y = 0f

        fun moveTo(x:Float, y:Float)
        {
            _x = x
            _y = y
        }

        private var _alphaRate = 0f
        fun alphaRate(rate:Float) { _alphaRate = rate }

        init
        {
            entity.readyToDrawAndRun(hostComp) {
                _width = it.width()
                _height = it.height()

                sizeFixedAfter.invoke(this)
            }

            _alphaRate = 1f
        }

        fun rendering(canvas:Canvas, now:Long, renderCount:Long, computedAlphaRate:Float)
        {
            // At zero alpha the holder skips drawing entirely, with no save or translate.
            if(_alphaRate > 0)
            {
                canvas.save()
                canvas.translate(_x, _y)

                entity.draw(canvas, now, renderCount, computedAlphaRate * _alphaRate, 0f, 0f)

                canvas.restore()
            }
        }
    }

    /**
     * Timing is fixed at construction: the star starts at ZSyncTime's current time plus delay and
     * ends duration later.
     */
    class StarParticle(
            val entity:ZEntityImage2,
            delay:Long,
            _duration:Long,
            val fromScale:Float,
            val fromX:Float,
            val fromY:Float,
            val toX:Float,
            val toY:Float
    ):ZParticle()
    {
        private val duration:Double = _duration.toDouble()

        private var size = 0f
        private var x = 0f
        private var y = 0f

        private val startTime:Double = ZSyncTime.currentTimeMillis().toDouble() + delay
        private val endTime:Double = startTime + duration

        /**
         * Control points (0,0) and (0,1) give a curve that moves fast early and settles toward the
         * end.
         */
        private val easing = ZEasingComputer.MakeCubicBezier(0.0, 0.0, 0.0, 1.0)


        /**
         * A particle counts as complete once endTime passes, even if it was never drawn.
         */
        override fun isCompleted(now:Long) = now >= endTime

        override fun touch(now:Long) = Unit

        private var scale = fromScale

        override fun draw(canvas:Canvas, now:Long, alphaRate:Float)
        {
            val time = now.toDouble()

            // Before startTime and after endTime nothing is drawn, so a delayed star is invisible
            // until its turn.
            if(time >= startTime && time < endTime)
            {
                val rate = easing.compute(time - startTime, duration).toFloat()

                x = fromX + (toX - fromX) * rate
                y = fromY + (toY - fromY) * rate

                // The star shrinks from fromScale to 0 as it reaches its target.
                scale = fromScale * (1f - rate)

                val w = entity.width() * scale
                val h = entity.height() * scale

                canvas.save()
                // Translating by half the scaled size puts the star's centre at (x, y). The scale
                // is then applied about that corner.
                canvas.translate(x - w / 2f, y - h / 2f)
                canvas.scale(scale, scale, 0f, 0f)

                entity.draw(canvas, now, 1L, alphaRate, 0f, 0f)

                canvas.restore()
            }
        }
    }
}
