/*
 * Builds a card from five image layers: a back image (URL image blended over a texture asset), a
 * front image, a blurred shadow larger than the card, a translucent overlay in the particle
 * colour, and a glossy sprite. Each layer gets its own child view. renderingCore draws them in a
 * fixed order, scaling the shadow by shadowAlphaRate and clipping the gloss to the card's rounded
 * outline. Callers flip faces with setIsFront and fade in the shadow with showOutShadow.
 * showAllLight chains an overlay flash into a gloss sweep through completion callbacks.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff

import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit

class AGachaCardInner(
    host: ZHost, width: Float, height: Float, shadowColor: Int, cardData: DataForGachaAnimation.AGachaData
) : ZComponent(host, width, height) {
    private val entityBack: ZEntityImage2
    private val entityFront: ZEntityImage2
    val shadowSize: Float
    private val entityShadow: ZEntityImage2
    private val entityOverGlow: ZEntityImage2
    private val entityOverGlowLight: ZEntityImage2
    private val clipPath: Path

    private val viewBack: ZCompEntity2
    private val viewFront: ZCompEntity2
    private val viewShadow: ZCompEntity2
    private val viewOverGlow: ZCompEntity2
    private val viewOverGlowLight: ZCompEntity2
    private val shadowAlphaRate: ZUnit
    private var _isReady = false

    init {
        entityBack = ZEntityImage2(
            host, host.resourcePool.getRoundRectClipImage(
                host.resourcePool.getBlendedImage(
                    host.resourcePool.getUrlImage(cardData.backsideImageUrl),
                    host.resourcePool.getAssetImage("vvid_view/anim/gacha/img_card_texture_05.png"),
                    PorterDuff.Mode.SRC_OVER
                ), width(), height(), cardData.roundRateByHeight, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
            ), width(), height()
        )
        entityFront = ZEntityImage2(
            host, host.resourcePool.getRoundRectClipImage(
                host.resourcePool.getUrlImage(cardData.thumbImageUrl), width(), height(), cardData.roundRateByHeight, true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
            ), width(), height()
        )
        // Shadow margin is 10% of the width. For width 200 it is 20, so the shadow image is 240
        // wide and 40 taller than the card, with a blur of (20 * 0.45).toInt() = 9.
        shadowSize = width * 0.1f
        entityShadow = ZEntityImage2(
            host, host.resourcePool.getOutBlurImage(
                host.resourcePool.getRoundRectShapeImage(
                    width(), height(), cardData.roundRateByHeight, true, shadowColor
                ), 0.5f, (shadowSize * 0.45f).toInt()
            ), width() + shadowSize * 2, height() + shadowSize * 2
        )

        entityOverGlow = ZEntityImage2(
            host, host.resourcePool.getRoundRectShapeImage(
                width(), height(), cardData.roundRateByHeight, true, ZColor.AlphaColor(GachaAnimation.particleDefaultColor, 0.5f)
            ), width(), height()
        )

        entityOverGlowLight = ZEntityImage2(
            host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/img_glossy.png"), width() * 2f, width() * 2f
        )

        // Corner radius scales with height, matching the rounded-rect images. For height 300 and
        // rate 0.05, r is 15.
        clipPath = Path().apply {
            val r = height() * cardData.roundRateByHeight
            addRoundRect(0f, 0f, width(), height(), r, r, Path.Direction.CCW)
        }

        viewBack = ZCompEntity2(host, entityBack)
        viewFront = ZCompEntity2(host, entityFront)
        // Centring gives an offset of (width - (width + 2 * shadowSize)) / 2 = -shadowSize, so the
        // shadow spills out equally on every side.
        viewShadow = ZCompEntity2(host, entityShadow, {
            it.makeSetter(SingleValuePropertyType.X).set((width() - it.width()) / 2f)
            it.makeSetter(SingleValuePropertyType.Y).set((height() - it.height()) / 2f)
        })
        viewOverGlow = ZCompEntity2(host, entityOverGlow)
        // The gloss is 2 * width square, so X = width - 2 * width = -width. This puts its right
        // edge on the card's right edge.
        viewOverGlowLight = ZCompEntity2(host, entityOverGlowLight, {
            it.makeSetter(SingleValuePropertyType.X).set(width - it.width())
        })

        addChild(viewShadow)
        addChild(viewFront)
        addChild(viewBack)
        addChild(viewOverGlow)
        addChild(viewOverGlowLight)
        // Both overlays start invisible and appear only when the flash and sweep motions raise
        // their alpha.
        viewOverGlow.makeSetter(SingleValuePropertyType.Alpha).set(0f)
        viewOverGlowLight.makeSetter(SingleValuePropertyType.Alpha).set(0f)
        // Special cards start with no shadow until showOutShadow fades it in. Other cards show it
        // at full strength from the start.
        shadowAlphaRate = ZUnit(if (cardData.isSpecial) 0f else 1f)
    }

    /**
     * The result is cached after the first full success. Until then, arrayOf queries all five
     * entities on every call rather than stopping at the first one that isn't ready.
     */
    override fun readyToDraw(): Boolean {
        if (_isReady) return true
        if (arrayOf(
                entityBack.readyToDraw(),
                entityShadow.readyToDraw(),
                entityFront.readyToDraw(),
                entityOverGlow.readyToDraw(),
                entityOverGlowLight.readyToDraw()
            ).any { it.not() }
        ) return false
        _isReady = true
        return true
    }

    /**
     * Exactly one face is visible after each call.
     */
    fun setIsFront(isFront: Boolean) {
        viewBack.setVisible(!isFront)
        viewFront.setVisible(isFront)
    }

    /**
     * Animates the shadow multiplier to 1 over 200 ms. For non-special cards it is already 1.
     */
    fun showOutShadow() {
        shadowAlphaRate.motionTo(host, 1f, 200L, ZEasingComputer.cubicBezierEase)
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Later layers draw over earlier ones, so the shadow goes first. The shadow's alpha is the
        // parent alpha times shadowAlphaRate.
        viewShadow.rendering(canvas, now = now, renderingCount = renderCount, alphaRate = computedAlphaRate * shadowAlphaRate.value(), myAbsX = myAbsX, myAbsY = myAbsY)
        viewFront.rendering(canvas, now = now, renderingCount = renderCount, alphaRate = computedAlphaRate, myAbsX = myAbsX, myAbsY = myAbsY)
        viewBack.rendering(canvas, now = now, renderingCount = renderCount, alphaRate = computedAlphaRate, myAbsX = myAbsX, myAbsY = myAbsY)

        viewOverGlow.rendering(canvas, now = now, renderingCount = renderCount, alphaRate = computedAlphaRate, myAbsX = myAbsX, myAbsY = myAbsY)

        // save and restore keep the rounded clip limited to the gloss, so the sweep never shows
        // outside the card.
        canvas.save()
        canvas.clipPath(clipPath)
        viewOverGlowLight.rendering(canvas, now = now, renderingCount = renderCount, alphaRate = computedAlphaRate, myAbsX = myAbsX, myAbsY = myAbsY)
        canvas.restore()
    }

    /**
     * The overlay rises to 1 in 300 ms and falls to 0 in 200 ms. Then, 10 ms later, the gloss
     * fades in over 50 ms and sweeps for 500 ms.
     */
    fun showAllLight() {
        showOverWhite {
            host.waitAndRun(10L) {
                motionOverLight(50L, 500L)
            }
        }
    }

    fun showOverWhite(action: () -> Unit) {
        motionOverWhite(1f, 300L, ZEasingComputer.cubicBezierEase) {
            motionOverWhite(0f, 200L, ZEasingComputer.cubicBezierEase, action)
        }
    }

    /**
     * The callback runs through a zero-delay wait motion handed to animateAlphaRate. When after is
     * null, nothing runs at the end.
     */
    @Suppress("SameParameterValue")
    fun motionOverWhite(toAlpha: Float, duration: Long, easing: ZEasingComputer, after: (() -> Unit)? = null) {
        viewOverGlow.animateAlphaRate(
            toAlpha, duration, easing,
            ZMotionWaitAndRun(host, 0L, block = { after?.invoke() })
        )
    }

    /**
     * Resets the gloss to the start position first, so repeated calls replay the same sweep
     * instead of continuing from where the last one ended.
     */
    fun motionOverLight(durationFadeIn: Long, durationMoveOut: Long) {
        viewOverGlowLight.makeSetter(SingleValuePropertyType.X).set(width() - viewOverGlowLight.width())
        viewOverGlowLight.makeSetter(SingleValuePropertyType.Y).set(0f)

        ZMotionGroup.VMotionGroupBuilder().run {
            add(viewOverGlowLight.makeAlphaRateToAnimation(1f, durationFadeIn, VEasing.EaseLinear))
            // The gloss ends at X = width with Y equal to minus its own height. That leaves its
            // left edge on the card's right edge and its bottom on the card's top, so it moves up
            // and right, off the card.
            add(viewOverGlowLight.makeMoveXAnimation(width(), durationMoveOut, VEasing.EaseInCubic))
            add(viewOverGlowLight.makeMoveYAnimation(-viewOverGlowLight.height(), durationMoveOut, VEasing.EaseInCubic))
        }.build(host).also { host.addMotion(it) }
    }
}
