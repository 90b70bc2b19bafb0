/*
 * Shows a full-screen completion celebration over a dimmed backdrop: a badge, wing, ribbon, stars,
 * tag, rotating light and circle, two message lines, and share and cancel buttons. Construction
 * adds every child, hides the listed ones, then polls until all are sized and drawable before
 * placing them with initPosition. initPosition then schedules animate, which fades and scales each
 * piece in on a fixed timeline and fires two particle bursts. Either button or back press runs its
 * action, then closeMe fades the whole component out and calls closeAfter.
 */
package com.linecorp.abc.vvid_view.anim.collection.complete

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.share.DialogShareImageAndText
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VColorPaint
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.ui.util.VImage
import com.linecorp.abc.z.ZCompTextLayout
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionCompRecycle
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit

class CollectionComplete(
    viewHost: ViewHost,
    width: Float,
    height: Float,
    completeMessage: String,
    closeButtonTag: String,
    shareUIButtonTag: String,
    shareAction: () -> Unit,
    private val cancelAction: () -> Unit,
    private val closeAfter: () -> Unit
): ZComponent(viewHost as ZHost, width, height) {

    init {
        addNullTouchListener()
    }

    /**
     * Layer that draws particles from its pool; it is not in the hidden list below, so it stays
     * visible and only shows what add() puts in the pool.
     */
    private val particleView = object: ZComponent(host, width, height) {
        private val particlePool = ZParticlePool(host, this)

        private val particles = ArrayList<ZEntityImage2>()

        init {
            // Each particle image is 2% of the component width, e.g. 20 for a width of 1000.
            val particleSize = width * 0.02f
            arrayOf(
                VCompleteImages.particle1,
                VCompleteImages.particle2,
                VCompleteImages.particle3,
                VCompleteImages.particle4,
                VCompleteImages.particle5,
                VCompleteImages.particle6
            ).forEach {
                particles.add(ZEntityImage2(host, it.getImageResource(host), particleSize, false))
            }
        }

        // Reports ready only once every one of the six particle images can draw.
        override fun readyToDraw(): Boolean {
            particles.forEach {
                if(!it.readyToDraw()) {
                    return false
                }
            }

            return true
        }

        // Picks one of the particle images at random and spawns a particle at the center position,
        // passing 65% of this layer's width.
        fun add() {
            val image = particles[ZFunc.MAKE_RANDOM_INT(0, particles.size - 1)]

            particlePool.add(
                ParticleForComplete(
                    host,
                    image,
                    centerX,
                    centerY,
                    width() * 0.65f
                )
            )
        }

        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            particlePool.rendering(canvas, now, computedAlphaRate)
        }
    }

    private val darkBg = object: ZComponent(host, width, height) {
        val mAlpha = 0.8f

        val paint = VColorPaint(VColor.systemBlack)
        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            // Scales the inherited alpha by 0.8, so at full alpha rate the backdrop is 80% opaque
            // black.
            paint.applyAlpha(computedAlphaRate * mAlpha)

            canvas.drawRect(0f, 0f, width, height, paint)
        }

        override fun readyToDraw(): Boolean {
            return true
        }

        override fun sizeComputed(): Boolean {
            return true
        }

    }

    private val badge = ScaleComp((VCompleteImages.badge as VImage).makeComponent(host, size(230f), false))
    private val wing = ScaleComp((VCompleteImages.wing as VImage).makeComponent(host, size(328f), false))
    private val ribbon = ScaleComp((VCompleteImages.ribbon as VImage).makeComponent(host, size(228f), false))
    private val stars = ScaleComp((VCompleteImages.stars as VImage).makeComponent(host, size(68f), false))
    private val tag = ScaleComp((VCompleteImages.text as VImage).makeComponent(host, size(116f), false))
    private val light = RotateView((VCompleteImages.light as VImage).makeComponent(host, size(240f), false) )
    private val bgCircle = RotateView((VCompleteImages.bgCircle as VImage).makeComponent(host, size(518f), false) )

    /**
     * For "Great\njob" this gives "Great"; with no newline it is the whole message.
     */
    private val message1 = VFont.title28.makeComponent(host, VColor.labelPrimary, completeMessage.substringBefore("\n"))
    /**
     * Empty when the message has no newline, because of the "" default.
     */
    private val message2 = VFont.title28.makeComponent(host, VColor.labelPrimary, completeMessage.substringAfter("\n", ""))
    private val shareButton = VClickWrapper(
        host,
        DialogShareImageAndText.MakeShareButton(
            viewHost,
            shareUIButtonTag,
            size(300f)
        )
    ) {
        shareAction()
        closeMe()
    }

    private val cancelButton = VClickWrapper(host, VFont.title16.makeOneLineComponent(host, VColor.labelPrimary, closeButtonTag)) {
        cancelAction()
        closeMe()
    }

    internal val centerX = width / 2f
    /**
     * Visual center sits at 35% of the height, e.g. 700 for a height of 2000.
     */
    internal val centerY = height * 0.35f

    init {
        addChild(darkBg)
        addChild(bgCircle)
        addChild(particleView)
        addChild(wing)
        addChild(badge)
        addChild(stars)
        addChild(tag)
        addChild(ribbon)
        addChild(light)
        addChild(message1)
        addChild(message2)
        addChild(shareButton)
        addChild(cancelButton)

        // Components that must be sized and ready before layout; they start nearly transparent and
        // fade in later in animate.
        arrayOf(
            darkBg,
            badge,
            wing,
            ribbon,
            stars,
            tag,
            light,
            bgCircle,
            message1,
            message2,
            shareButton,
            cancelButton
        ).let {
            // Positions can only be computed once every component is sized and ready to draw
            fun checkReady() {
                // Retries through waitAndRunWhileAlive until every listed component is both sized
                // and drawable, so initPosition reads real widths and heights.
                if(it.all { c -> c.sizeComputed() && c.readyToDraw() }) {
                    initPosition()
                }
                else {
                    waitAndRunWhileAlive {
                        checkReady()
                    }
                }
            }

            it.forEach {
                it.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0.0001f)
            }

            checkReady()
        }

    }

    internal fun initPosition() {
        fun place(comp: ZComponent, x: Float, y: Float) {
            comp.makeSetter(ZComponent.SingleValuePropertyType.X).set(x)
            comp.makeSetter(ZComponent.SingleValuePropertyType.Y).set(y)
        }

        // Badge is centered on (centerX, centerY); wing, stars, tag and ribbon hang at fixed
        // offsets below the badge's top.
        place(badge, centerX - badge.width() / 2f, centerY - badge.height() / 2f)
        place(wing, centerX - wing.width() / 2f, badge.y() + size(114f))
        place(stars, centerX - stars.width() / 2f, badge.y() + size(103f))
        place(tag, centerX - tag.width() / 2f, badge.y() + size(130f))
        place(ribbon, centerX - ribbon.width() / 2f, badge.y() + size(190f))
        place(bgCircle, centerX - bgCircle.width() / 2f, centerY - bgCircle.height() / 2f)

        // Centers the light near the tag's top-right corner, nudged 10 units left and 10 down.
        place(
            light,
            tag.right() - light.width() / 2f - size(10f),
            tag.y() - light.height() / 2f + size(10f)
        )

        // Messages stack under the badge, then the buttons under the messages, so these placements
        // depend on the order above.
        place(message1, centerX - message1.width() / 2f, badge.bottom() + size(2f))
        place(message2, centerX - message2.width() / 2f, message1.bottom() + size(3f))

        place(shareButton, centerX - shareButton.width() / 2f, message2.bottom() + size(48f))
        place(cancelButton, centerX - cancelButton.width() / 2f, shareButton.bottom() + size(25f))

        // Starts the timeline 100 ms after layout.
        waitAndRunWhileAlive(100) {
            animate()
        }
    }

    private fun animate() {
        // Starting scales set before any fade-in: badge shrinks from 3x, tag from 1.5x, wing grows
        // from 0.1x and ribbon from 0.
        badge.mScale.makeSetter().set(3f)
        tag.mScale.makeSetter().set(1.5f)
        wing.mScale.makeSetter().set(0.1f)
        ribbon.mScale.makeSetter().set(0f)

        darkBg.animateAlphaRate(1f, 1000, ZEasingComputer.cubicBezierEase)

        // Badge appears after the backdrop's 1000 ms fade, with an elastic settle to scale 1.
        waitAndRunWhileAlive(1000) {
            badge.animateAlphaRate(1f, 600, ZEasingComputer.cubicBezierEase)
            badge.mScale.motionTo(host, 1f,600, ZEasingComputer.toComputer(VEasing.EaseOutElastic))
        }

        waitAndRunWhileAlive(1600) {
            stars.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
        }


        val tagOffset = 200L
        // Tag starts at 1400 ms, 200 ms before the stars at 1600 ms.
        val tagInterval = 1600L - tagOffset

        waitAndRunWhileAlive(tagInterval) {
            tag.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
            tag.mScale.motionTo(host, 1f,500, ZEasingComputer.springLikeEasingComputer)
        }

        // Wing starts at 1800 ms and finishes its 300 ms pop at 2100 ms.
        val wingInterval = 1600 + tagOffset
        waitAndRunWhileAlive(wingInterval) {
            wing.animateAlphaRate(1f, 300, ZEasingComputer.cubicBezierEase)
            wing.mScale.motionTo(host, 1f,300, ZEasingComputer.toComputer(VEasing.EaseOutBack))
        }


        val ribbonPad = 100L
        // Ribbon and circle start at 1800 + 300 - 100 = 2000 ms, overlapping the end of the wing's
        // motion by 100 ms.
        val ribbonInterval = wingInterval + 300 - ribbonPad
        waitAndRunWhileAlive(ribbonInterval) {
            ribbon.animateAlphaRate(1f, 350, ZEasingComputer.cubicBezierEase)
            ribbon.mScale.motionTo(host, 1f,350, ZEasingComputer.toComputer(VEasing.EaseOutBack))
        }

        waitAndRunWhileAlive(ribbonInterval) {
            bgCircle.animateAlphaRate(1f, 350, ZEasingComputer.cubicBezierEase)
        }

        // Bursts of 50 particles fire at 2250 ms and 3050 ms; after the loop particleInterval is
        // 3850, which the later delays subtract from.
        var particleInterval = ribbonInterval + 350 - ribbonPad
        for(i in 0..1) {
            waitAndRunWhileAlive(particleInterval) {
                for(i in 0 until 50) {
                    particleView.add()
                }
            }
            particleInterval += 800
        }

        // Messages fade in at 3850 - 1300 = 2550 ms.
        waitAndRunWhileAlive(particleInterval - 1300) {
            message1.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
            message2.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
        }

        // Light fades in at 2850 ms.
        waitAndRunWhileAlive(particleInterval - 1000) {
            light.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
        }

        // Buttons fade in last at 3850 ms, after both bursts.
        waitAndRunWhileAlive(particleInterval) {
            shareButton.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
            cancelButton.animateAlphaRate(1f, 500, ZEasingComputer.cubicBezierEase)
        }

    }

    fun closeMe() {
        // Fades the whole component to 0 over 500 ms, handing a ZMotionCompRecycle for this
        // component to the motion.
        animateAlphaRate(0f, 500, ZEasingComputer.cubicBezierEase, ZMotionCompRecycle(host, this))

        // Runs right away, not after the fade ends.
        closeAfter()
    }

    /**
     * Back press behaves like the cancel button: cancel action, then close.
     */
    fun onBackPressed() {
        cancelAction()
        closeMe()
    }

    /**
     * Wraps a component so it can be drawn scaled about its own center by mScale without changing
     * its layout size.
     */
    inner class ScaleComp(private val comp: ZComponent): ZComponent(host) {
        /**
         * Animated scale factor, 1 means no scaling; animate sets and moves it.
         */
        val mScale = ZUnit(1f)

        init {
            addChild(comp)
        }

        override fun readyToDraw(): Boolean {
            return comp.readyToDraw()
        }

        override fun sizeComputed(): Boolean {
            return comp.sizeComputed()
        }

        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            val scale = mScale.value()

            canvas.save()
            // Scales about the wrapper's center; the wrapper takes the child's size, so this is
            // also the child's center.
            canvas.scale(scale, scale, width() / 2f, height() / 2f)
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            canvas.restore()
        }

        /**
         * Keeps the wrapper the same size as its child, so centering math in initPosition uses the
         * child's dimensions.
         */
        override fun childRePositioned() {
            makeSetter(ZComponent.SingleValuePropertyType.Width).set(comp.width())
            makeSetter(ZComponent.SingleValuePropertyType.Height).set(comp.height())
        }
    }

    /**
     * Wraps a component so it spins continuously about its own center.
     */
    inner class RotateView(private val comp: ZComponent): ZComponent(host) {
        /**
         * Rotation is measured from construction time.
         */
        private val time = ZSyncTime.currentTimeMillis()

        init {
            addChild(comp)
        }

        override fun readyToDraw(): Boolean {
            return comp.readyToDraw()
        }

        override fun sizeComputed(): Boolean {
            return comp.sizeComputed()
        }

        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            // One degree per 30 ms of elapsed time by integer division, so a full turn takes 10800
            // ms; the modulo keeps the angle in 0..359.
            val scale = ((now - time) / 30) % 360

            canvas.save()
            canvas.rotate(scale.toFloat(), comp.width() / 2f, comp.height() / 2f)
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
            canvas.restore()
        }

        /**
         * Copies the child's size onto the wrapper, as in ScaleComp.
         */
        override fun childRePositioned() {
            makeSetter(ZComponent.SingleValuePropertyType.Width).set(comp.width())
            makeSetter(ZComponent.SingleValuePropertyType.Height).set(comp.height())
        }
    }
}
