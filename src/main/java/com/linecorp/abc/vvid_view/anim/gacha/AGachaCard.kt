/*
 * Renders one gacha card that the user taps to turn from back to front, with extra light and
 * particle effects for special cards. Turn progress lives in mRate: each change of its value
 * becomes a hide or show matrix from dirEW plus a front-or-back flag, which is queued in
 * renderQueue. renderingCore replays the last few queued frames with rising alpha, so the turn
 * leaves a fading trail. flip and flipFast chain motions on the host that drive mRate, mScale,
 * position and alpha units, then hand control back through cardPane calls and afterAction.
 * setOriginPosition must run before flip, and each card turns at most once because _isFlipped is
 * never cleared.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.looper.flip.FlipDir
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit

/**
 * cardPane supplies the host, the shared isFlipping flag and the pane-level effects; the height
 * comes from cardData.computeSize for the given width, so the card keeps the data's aspect.
 */
class AGachaCard(
        val cardPane: CompCardPane,
        width: Float,
        val mainColor: Int,
        val subColor: Int,

        val cardData: DataForGachaAnimation.AGachaData,
        val isWhite: Boolean,
) : ZComponent(cardPane.host, width, cardData.computeSize(width, false).y) {

    /**
     * Resting position the card returns to after the enlarged flip; it is written only by
     * setOriginPosition.
     */
    var originX: Float = 0f; private set
    var originY: Float = 0f; private set

    var overLightMaxScale = 0f // set once overLight is ready to draw
    var overLightMinScale = 0f // set once overLight is ready to draw

    val isSpecial = cardData.isSpecial

    /**
     * Sized to this card, it supplies the per-frame hide and show matrices that mRate and the seed
     * frame of renderQueue use.
     */
    private val dirEW = FlipDir.Dir.Make(FlipDir.Dir.EastToWestCenter, width(), height(), 1f, true)

    /**
     * The card face, and the only child added here, so super.renderingCore in renderingCore draws
     * it once per queued frame.
     */
    val innerComp = AGachaCardInner(getHost(), width(), height(), mainColor, cardData)

    /**
     * Set to true at the start of flip or flipFast and never reset, so both paths return early on
     * any later call.
     */
    private var _isFlipped = false
    val isFlipped get() =  _isFlipped
    /**
     * True while a flip animation runs; specialPlayCore stops re-scheduling itself once it is set.
     */
    private var _isFlipping = false

    init {
        addChild(innerComp)
        addTouchListener(object : ZComponentTouchListener.JustClickTouchListener(getHost()) {
            override fun click() {
                // cardPane.isFlipping is shared by every card in the pane, so a tap is ignored
                // while any card is turning; the afterAction below clears it when this card's
                // sequence ends.
                if (cardPane.isFlipping.not() && !isFlipped) {
                    cardPane.isFlipping = true

                    flip(afterAction = { cardPane.isFlipping = false })
                }
            }

            override fun touchDown(isDown: Boolean) {}
        })
    }

    fun showLight() { innerComp.showAllLight() }


    /**
     * Border thickness on each side, 6% of the card width; width 200 gives 12, so the border image
     * is 224 wide.
     */
    val borderSize: Float = width * 0.06f
    /**
     * Multiplies the border's alpha; both flip paths fade it to 0 at their start.
     */
    val borderAlphaRate: ZUnit = ZUnit(1f)
    /**
     * Built only for special cards: a vertical gradient, one color at both ends with a white band
     * peaking at the middle stop, clipped to a rounded rect whose round rate is 5% above the
     * card's, then given an outer blur.
     */
    val entitySpecialBorder = if (isSpecial) {
        val width = width + (borderSize * 2f)
        val height = height() + (borderSize * 2f)
        val radius = cardData.roundRateByHeight * 1.05f
        ZEntityImage2(
                getHost(),
                image = getHost().resourcePool.getOutBlurImage(
                        src = getHost().resourcePool.getRoundRectClipImage(
                                src = getHost().resourcePool.getLinearGradient(
                                        x0Rate = 0f, y0Rate = 0f, x1Rate = 0f, y1Rate = 1f,
                                        colors = IntArray(5).apply {
                                            val color = 0xffe0ad57.toInt()
                                            this[0] = color
                                            this[1] = color
                                            this[2] = 0xffffffff.toInt()
                                            this[3] = color
                                            this[4] = color
                                        },
                                        positions = floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f),
                                        unitWidth = width, unitHeight = height
                                ),
                                unitWidth = width, unitHeight = height,
                                roundRate = radius,
                                roundRateIsByHeight = true,
                                hAlign = ZConst.AlignHorizontal.Center,
                                vAlign = ZConst.AlignVertical.Center
                        ),
                        scale = 1f,
                        blurRadius = 10
                ) as ZResImage,
                width = width, height = height
        )
    } else { null }



    /**
     * Drawing waits until the card face reports it is ready.
     */
    override fun readyToDraw(): Boolean {
        return innerComp.readyToDraw()
    }

    /**
     * Seeded with one back-side frame at hide matrix 0, so the card shows its back before any flip
     * starts.
     */
    private val renderQueue = ArrayList<RenderThread>().apply {
        val m = dirEW.getHideMatrix(0f)
        add(RenderThread(m, false))
    }

    // Every rate change queues one flip frame; sections 1 and 2 show the front side
    private val mRate = ZUnit(0f) {
        val unitValue = it.value()
        // Side depends on the whole part mod 4: 0 back, 1 and 2 front, 3 back. Both flip paths end
        // on section 2 with alpha 0 (flip at 14, flipFast at 2), which is the seed frame's matrix
        // but front side up.
        val section = unitValue.toInt() % 4
        val isFront = section == 1 || section == 2

        val alpha = (unitValue % 2f)
        // Every 2 units run one hide pass then one show pass; value 1.5 gives getShowMatrix(0.5)
        // on the front, and value 3.2 gives getShowMatrix(0.2) on the back.
        val newMatrix = if (alpha < 1f) {
            dirEW.getHideMatrix(alpha)
        } else {
            dirEW.getShowMatrix(alpha - 1f)
        }

        val thread = RenderThread(newMatrix, isFront)
        renderQueue.add(thread)
    }

    /**
     * Drawn behind the queued card frames in renderingCore, unlike particlePool, which
     * renderingOver draws on top.
     */
    private val backParticlePool: ZParticlePool = ZParticlePool(getHost(), this)

    /**
     * Whole-card scale, applied around the card center in renderingCore; flip raises it so the
     * card fills 80% of the pane width.
     */
    private val mScale = ZUnit(1f)
    private var _scale = mScale.value()
    private val particlePool = ZParticlePool(getHost(), this)
    val overLight = cardPane.anim.animResources.whiteLightEntity
    val mLightScale = ZUnit(0.5f)
    val mLightAlpha = ZUnit(0.1f)

    init {
        // Runs once the light image is ready: at max scale the light is as wide as the card, at
        // min scale a tenth of that; card 200 and light 400 give 0.5 and 0.05.
        overLight.readyToDrawAndRun(this) {
            overLightMaxScale = width / overLight.width()
            overLightMinScale = overLightMaxScale * 0.1f
        }
    }

    /**
     * Strength of the black wash drawn by renderingUnder; flip raises it to 0.7 and lowers it back
     * to 0 at the end.
     */
    internal val mBackDarkAlpha = ZUnit(0f)// 0 ~ 1f
    private val pBack = Paint().apply { color = 0xff000000.toInt() }


    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()
        _scale = mScale.value()
        // Scaling about the card center means enlarging never moves the card's midpoint.
        canvas.scale(_scale, _scale, width() /2f, height() /2f)

        entitySpecialBorder?.let {
            canvas.save()
            // The border image is borderSize larger on every side, so shifting by -borderSize
            // centers it around the card.
            canvas.translate(-borderSize, -borderSize)
            it.draw(
                    canvas,
                    now,
                    renderCount,
                    computedAlphaRate * borderAlphaRate.value(),
                    myAbsX,
                    myAbsY
            )
            canvas.restore()
        }

        // The queue is capped at 10 frames. When no new frames arrive, one old frame is dropped
        // per render until a single frame remains, so the trail fades out after the motion stops.
        if (renderQueue.size > 10) {
            while (renderQueue.size > 10) {
                renderQueue.removeAt(0)
            }
        } else if (renderQueue.size > 1) {
            renderQueue.removeAt(0)
        }

        backParticlePool.apply {
            rendering(canvas, now, computedAlphaRate)
        }
        // Each queued frame redraws the face with its own matrix and side; alpha rises with index,
        // so 4 frames draw at 0.25, 0.5, 0.75 and 1 and only the newest is opaque.
        renderQueue.forEachIndexed { index, thread ->
            canvas.save()
            canvas.concat(thread.matrix)
            // The side is set before each draw because frames in one queue can show different
            // sides.
            innerComp.setIsFront(thread.isFront)
            super.renderingCore(
                    canvas, now, renderCount,
                    computedAlphaRate * ((index +1) /renderQueue.size.toFloat()),
                    myAbsX, myAbsY
            )
            canvas.restore()
        }

        canvas.restore()
    }


    /**
     * One recorded turn frame: the transform for the card face and which side it shows.
     */
    class RenderThread(val matrix: Matrix, val isFront: Boolean)


    /**
     * The light loop has no end of its own. Alpha snaps to 0.1 and rises to 1 in 200 ms, while
     * scale goes to 1 in 700 ms, waits 100, returns to 0 in 500 and waits 100, a 1400 ms cycle
     * repeated until the card is recycled. flip later fades mLightAlpha to 0, which hides the
     * light while the loop keeps running.
     */
    fun specialPlay() {
        specialPlayCore()
        mLightAlpha.makeSetter().set(0.1f)
        mLightAlpha.motionTo(getHost(), 1f, 200, ZEasingComputer.cubicBezierEase)
        /**
         * An object is used rather than a lambda so the nested tail block can call invoke() on
         * itself to restart the cycle.
         */
        val loop = object : () -> Unit {
            override fun invoke() {
                mLightScale.motionTo(getHost(), 1f, 700,
                        ZEasingComputer.toComputer(VEasing.EaseOutSine),
                        tail = ZMotionWaitAndRun(
                                getHost(), 100,
                                block = {
                                    mLightScale.motionTo(
                                            getHost(), 0f, 500,
                                            ZEasingComputer.toComputer(VEasing.EaseInSine),
                                            tail = ZMotionWaitAndRun(
                                                    getHost(), 100,
                                                    block = {
                                                        if (isRecycled().not()) {
                                                            invoke()
                                                        }
                                                    }
                                            )
                                    )
                                }
                        )
                )
            }
        }
        loop()
    }
    /**
     * Adds one inner line particle every 450 ms; the chain ends once a flip has begun or the card
     * is recycled.
     */
    private fun specialPlayCore() {
        if (_isFlipping.not() && isRecycled().not()) {
            particlePool.add(ParticleSpecialLineInner(host, this, 450))
            waitAndRunWhileAlive(450) { specialPlayCore() }
        }
    }

    /**
     * Repeats every 1400 ms for special cards: an outer line particle, a white overlay that rises
     * to 0.5 in 300 ms and falls back in 200, an over-light motion, and a flower burst 200 ms in.
     */
    internal fun specialPlayAfterFlip() {
        if (cardData.isSpecial && isRecycled().not()) {
            particlePool.add(ParticleSpecialLineOuter(host, this, 400))
            innerComp.motionOverWhite(0.5f, 300, ZEasingComputer.cubicBezierEase) {
                innerComp.motionOverWhite(0f, 200, ZEasingComputer.cubicBezierEase)
            }
            innerComp.motionOverLight(500, 300)
            waitAndRunWhileAlive(200) {
                cardPane.flowerPang(this, 30, width() * 0.02f)
            }
            waitAndRunWhileAlive(1000 + 400L) { specialPlayAfterFlip() }
        }
    }


    /**
     * Drawn after the children: on-top particles, then the light, scaled between its min and max
     * rates by mLightScale and centered on the card.
     */
    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        particlePool.rendering(canvas, now, computedAlphaRate)

        val alpha = mLightAlpha.value()
        if (alpha > 0f) {
            // With max 0.5, min 0.05 and mLightScale 0.5, lightRate is 0.275, so a 400-wide light
            // becomes 110 wide and is shifted by half of (card width - 110).
            val lightRate = overLightMinScale + ((overLightMaxScale - overLightMinScale) * mLightScale.value())
            val lightW = overLight.width() * lightRate
            canvas.let {
                it.save()
                it.translate(
                        (width() /2f) - (lightW / 2f),
                        (height() /2f) - (lightW / 2f)
                )
                it.scale(lightRate, lightRate, 0f, 0f)
                overLight.draw(
                        canvas, now, 1L, computedAlphaRate * alpha,
                        0f, 0f
                )
                it.restore()
            }
        }
    }

    override fun renderingUnder(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        val alpha = mBackDarkAlpha.value()
        if (alpha >= 0f) {
            // The wash covers the whole canvas clip under the card; mBackDarkAlpha 0.7 gives paint
            // alpha 178, since 178.5 is truncated.
            pBack.alpha = (255 * alpha).toInt()
            canvas.drawPaint(pBack)
        }
        super.renderingUnder(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }



    /**
     * Short path with no enlarging or moving: a 300 ms turn of mRate from 0 to 2, one hide and one
     * show pass ending front side up, then the pane effects and afterAction.
     */
    fun flipFast(afterAction: () -> Unit) {
        if (_isFlipped) { return }

        VSoundPool.play(VSoundPool.SoundID.Gacha_Skip)

        borderAlphaRate.motionTo(getHost(), 0f, 100, ZEasingComputer.cubicBezierEase)
        // Flags are set before the motion starts, so a second call or a tap during the turn
        // returns early.
        _isFlipped = true
        _isFlipping = true
        getHost().addMotion(
                mRate.motion(getHost(), 2f, 300L, ZEasingComputer.toComputer(VEasing.EaseOutQuint),
                        tail = ZMotionWaitAndRun(
                                getHost(), 0L,
                                block = {

                                    val rect = RectF(0f, 0f, width(), height())
                                    val left = (cardPane.width() - rect.width()) / 2f
                                    val top = (cardPane.height() - rect.height()) / 2f
                                    rect.offsetTo(left, top)

                                    cardPane.anim.overLight.let {
                                        it.enLargeLighting {
                                            innerComp.motionOverLight(100, 200)
                                        }
                                    }
                                    cardPane.flowerPang(this, 50, width() * 0.07f)
                                    cardPane.donutPang(this, 5)

                                    cardPane.checkAllFlipped()

                                    _isFlipping = false
                                    afterAction()
                                }
                        )
                )
        )
    }

    /**
     * Full reveal: fade the border, dim the background, grow the card to 80% of the pane width
     * while moving it to the pane center, and spin mRate to 14 partway through the grow. It then
     * holds 500 ms, shrinks back to the origin, fires the pane effects, clears the dimming and
     * restarts the special effects.
     */
    internal fun flip(afterAction: () -> Unit) {
        if (_isFlipped) { return }

        // The face's outer shadow appears only after the border has faded out.
        borderAlphaRate.motionTo(getHost(), 0f, 300, ZEasingComputer.cubicBezierEase, tail = ZMotionWaitAndRun(getHost(), 0,
                block = {
                    innerComp.showOutShadow()
                }
        ))

        VSoundPool.play(VSoundPool.SoundID.Gacha_Open)
        mBackDarkAlpha.motionTo(getHost(), 0.7f, 300L, ZEasingComputer.cubicBezierEase)
        _isFlipping = true
        mLightAlpha.motionTo(getHost(), 0f, 500, ZEasingComputer.cubicBezierEase)
        _isFlipped = true
        cardPane.toTop(this)

        // A pane width of 1000 and a card width of 200 give maxWidth 800 and transformedScale 4.
        val maxWidth = cardPane.width() * 0.8f
        val transformedScale = maxWidth / width()


        // These targets center the unscaled card; because rendering scales around the card's
        // center, the enlarged card is centered in the pane as well.
        val toX = (cardPane.width() - width()) / 2f
        val toY = (cardPane.height() - height()) / 2f


        // Scale and the two moves run together as one 300 ms group; the mRate spin and the two
        // one-shot blocks are attached as trigger motions at the fractions given.
        val rate = ZMotionGroup.VMotionGroupBuilder()
                .add(
                        mScale.motion(getHost(), transformedScale, 300L, ZEasingComputer.cubicBezierEase
                        ).addTriggerMotion(
                                0.5f,
                                mRate.motion(
                                        getHost(), 14f, 1000L, ZEasingComputer.toComputer(VEasing.EaseOutQuint
                                        ), tail = ZMotionWaitAndRun(
                                        getHost(), 500L,
                                        ZMotionGroup.VMotionGroupBuilder()
                                                .add(mScale.motion(getHost(), 1f, 300L, ZEasingComputer.toComputer(VEasing.EaseInBack)))
                                                .add(ZMotionComp.MoveXTo(
                                                        getHost(), 300L, VEasing.EaseInBack,
                                                        this@AGachaCard, originX
                                                ))
                                                .add(ZMotionComp.MoveYTo(
                                                        getHost(), 300L, VEasing.EaseInBack,
                                                        this@AGachaCard, originY
                                                ))
                                                .build(getHost(), tail = {
                                                    cardPane.addLineLight(this@AGachaCard)
                                                    cardPane.flowerPang(this@AGachaCard, 50, this@AGachaCard.width() * 0.07f)
                                                    cardPane.donutPang(this@AGachaCard, 5)
                                                    cardPane.checkAllFlipped()
                                                    mBackDarkAlpha.motionTo(
                                                            getHost(), 0f, 300L, ZEasingComputer.cubicBezierEase,
                                                            tail = ZMotionWaitAndRun(
                                                                    getHost(), 0L, block = { afterAction() }
                                                            )
                                                    )
                                                    _isFlipping = false
                                                    specialPlayAfterFlip()
                                                })
                                )
                                )
                        ).addTriggerMotion(
                                0.1f,
                                ZMotionWaitAndRun(
                                        getHost(), 0L,
                                        block = {
                                            cardPane.anim.overLight.show()
                                        }
                                )
                        )
                        .addTriggerMotion(
                                0.9285714f,
                                ZMotionWaitAndRun(
                                        getHost(), 0L,
                                        block = {
                                            val rect = RectF(0f, 0f, maxWidth, height() * transformedScale)
                                            val left = (cardPane.width() - rect.width()) / 2f
                                            val top = (cardPane.height() - rect.height()) / 2f
                                            rect.offsetTo(left, top)


                                            cardPane.anim.background.cardPang(rect)
                                            cardPane.anim.overLight.enLargeLighting {
                                                // The rect passed to cardPang just above matches the
                                                // enlarged card's bounds: maxWidth wide, height ×
                                                // transformedScale tall, centered in the pane.
                                                innerComp.motionOverLight(100, 500)
                                            }
                                        }
                                )
                        )
                )
                .add(ZMotionComp.MoveXTo(
                        getHost(), 300L, ZEasingComputer.cubicBezierEase,
                        this, toX
                ))
                .add(ZMotionComp.MoveYTo(
                        getHost(), 300L, ZEasingComputer.cubicBezierEase,
                        this@AGachaCard, toY
                ))
                .build(getHost())


        // Nothing moves until the group is added to the host; originX and originY were already
        // read when the return moves were built above, so a later setOriginPosition does not
        // change this flip.
        getHost().addMotion(rate)
    }
    /**
     * The only writer of originX and originY; it must be called before flip for the card to return
     * to the right place.
     */
    fun setOriginPosition(x: Float, y: Float) {
        originX = x
        originY = y
    }
}
