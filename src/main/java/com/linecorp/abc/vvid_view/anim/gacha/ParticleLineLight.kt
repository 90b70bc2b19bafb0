/*
 * Draws a short burst of light centred on a card: a ring that sweeps open and then collapses, four
 * straight rays, and four diagonal rays that start 150 ms later. Every shape is drawn each frame
 * from animated ZUnit values, which motions started in the init block drive. The draw method reads
 * only those values plus xScale, so timing lives entirely in init. The particle reports completion
 * only after the ring's second motion group ends and a further 500 ms wait sets isComplete.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Paint
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

class ParticleLineLight(val host: ZHost, val card: AGachaCard) : ZParticle() {

    val cardWidth = card.width()
    val cardHeight = card.height()
    /**
     * Centre of the card in canvas coordinates, used as the pivot for every rotation and scale and
     * as the origin for the ray offsets below.
     */
    val cx = card.originX + cardWidth / 2f
    val cy = card.originY + cardHeight / 2f

    private val pLine = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Thin base stroke, for example 0.3 units on a 100-wide card before design scaling; the glow
     * passes in draws multiply it.
     */
    private val strokeWidth = host.computeSizeByDesign(0.003f * cardWidth)

    /**
     * Fraction of the full circle swept by the ring arc, from 0 to 1.
     */
    private val mCircleRate = ZUnit(0f)
    private val mCircleRadius = ZUnit(cardWidth * 0.2f)

    /**
     * Start and end x of the straight rays, stored as absolute x positions to the right of cx;
     * rotation later turns them into four directions.
     */
    private val mLinePlusLeft = ZUnit(0f)
    private val mLinePlusRight = ZUnit(0f)

    private val mLineCrossLeft = ZUnit(0f)
    private val mLineCrossRight = ZUnit(0f)

    private val plusLineDegrees = arrayOf(0f, 90f, 180f, 270f)
    /**
     * Diagonal angles 45, 135, 225 and 315, one per straight ray.
     */
    private val crossLineDegrees = Array(plusLineDegrees.size) { plusLineDegrees[it] + 45f }

    /**
     * Random sign that mirrors the ring, so it sweeps clockwise or counter-clockwise.
     */
    private var xScale = if (ZFunc.MAKE_RANDOM_BOOLEAN()) 1f else -1f

    /**
     * 255 × 0.05 = 12.75, truncated to 12, the alpha of each glow pass.
     */
    private val blurStrokeAlpha = (255f * 0.05f).toInt()

    private var isComplete = false

    override fun isCompleted(now: Long): Boolean {
        return isComplete
    }

    init {
        pLine.color = if (card.isWhite) card.mainColor else GachaAnimation.particleDefaultColor
        pLine.style = Paint.Style.STROKE
        pLine.strokeCap = Paint.Cap.ROUND

        // circle
        run {
            val duration = 150L

            val computer = ZEasingComputer.MakeCubicBezier(0.0, 0.0, 0.0, 1.0)

            // The ring grows from radius 0.2w to 0.3w while its sweep opens to full. On finish, it
            // flips its mirror and shrinks back with an ease-in-back curve.
            host.waitAndRun {
                host.addMotion(
                        ZMotionGroup.VMotionGroupBuilder()
                                .add(mCircleRate.motion(host, 1f, duration, computer))
                                .add(mCircleRadius.motion(host, cardWidth * 0.3f, duration, computer))
                                .build(host) {
                                    // Flipping before the closing motion mirrors the arc, so the
                                    // sweep retracts from the end it opened at instead of the
                                    // start.
                                    this.xScale = if (this.xScale == 1f) -1f else 1f

                                    val backComputer = ZEasingComputer.toComputer(VEasing.EaseInBack)

                                    host.addMotion(
                                            ZMotionGroup.VMotionGroupBuilder()
                                                    .add(mCircleRadius.motion(host, 0f, duration, backComputer))
                                                    .add(mCircleRate.motion(host, 0f, duration, backComputer))
                                                    .build(host) {
                                                        host.waitAndRun(500) {
                                                            this.isComplete = true
                                                        }
                                                    })
                                })
            }
        }

        // plus
        run {
            val duration = 150L

            val computer = ZEasingComputer.MakeCubicBezier(0.0, 0.0, 0.0, 1.0)

            // Initial ray spans 0.2w to 0.4w from centre, e.g. 20 to 40 on a 100-wide card.
            mLinePlusLeft.makeSetter().set(cx + cardWidth * 0.2f)
            mLinePlusRight.makeSetter().set(cx + cardWidth * 0.4f)

            host.waitAndRun {
                // Motions are nested so each is handed the next: the tip moves out to 0.6w, the
                // tail follows to 0.5w, then both collapse to 0.2w and the ray vanishes at zero
                // length.
                mLinePlusRight.motionTo(host, cx + cardWidth * 0.6f, duration, computer,
                        mLinePlusLeft.motion(host, cx + cardWidth * 0.5f, duration, computer,
                                ZMotionGroup.VMotionGroupBuilder()
                                        .add(mLinePlusLeft.motion(host, cx + cardWidth * 0.2f, duration, computer))
                                        .add(mLinePlusRight.motion(host, cx + cardWidth * 0.2f, duration, computer))
                                        .build(host)
                        )
                )
            }
        }

        // cross
        run {
            val duration = 150L

            val computer = ZEasingComputer.MakeCubicBezier(0.0, 0.0, 0.0, 1.0)

            mLineCrossLeft.makeSetter().set(cx + cardWidth * 0.2f)
            mLineCrossRight.makeSetter().set(cx + cardWidth * 0.3f)

            // Same ray sequence for the diagonals, delayed 150 ms and shorter: 0.2w–0.3w, then tip
            // to 0.5w, tail to 0.4w, then both to 0.2w.
            host.waitAndRun(150L) {
                mLineCrossRight.motionTo(host, cx + cardWidth * 0.5f, duration, computer,
                        mLineCrossLeft.motion(host, cx + cardWidth * 0.4f, duration, computer,
                                ZMotionGroup.VMotionGroupBuilder()
                                        .add(mLineCrossLeft.motion(host, cx + cardWidth * 0.2f, duration, computer))
                                        .add(mLineCrossRight.motion(host, cx + cardWidth * 0.2f, duration, computer))
                                        .build(host)
                        )
                )
            }
        }
    }

    override fun touch(now: Long) {
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {

        // circle
        run {
            val radius = mCircleRadius.value()

            canvas.save()
            // Mirror first, then rotate −90° so the arc's 0° start points up. At rate 0.5 the
            // sweep is 180°, half a ring from the top.
            canvas.scale(xScale, 1f, cx, cy)
            canvas.rotate(-90f, cx, cy)

            draws { pLine ->
                canvas.drawArc(
                        cx - radius, cy - radius,
                        cx + radius, cy + radius,
                        0f, 360 * mCircleRate.value(),
                        false, pLine)
            }

            canvas.restore()
        }


        // plus
        run {
            for (degree in plusLineDegrees) {
                canvas.save()

                // Each ray is drawn horizontally at y = cy and rotated about the centre, giving
                // one ray per angle.
                canvas.rotate(degree, cx, cy)

                draws { pLine ->
                    canvas.drawLine(mLinePlusLeft.value(), cy, mLinePlusRight.value(), cy, pLine)
                }

                canvas.restore()
            }
        }

        // cross
        run {
            for (degree in crossLineDegrees) {
                canvas.save()

                canvas.rotate(degree, cx, cy)

                draws { pLine ->
                    canvas.drawLine(mLineCrossLeft.value(), cy, mLineCrossRight.value(), cy, pLine)
                }

                canvas.restore()
            }
        }
    }

    /**
     * Draws the shape once at full opacity with the base width, then three faint passes at 4, 6
     * and 8 times that width to form a soft glow. Alpha and width are reset on every call because
     * the Paint is shared by all shapes.
     */
    private fun draws(drawAction: (pLine: Paint) -> Unit) {
        pLine.alpha = 255
        pLine.strokeWidth = strokeWidth
        drawAction(pLine)

        pLine.alpha = blurStrokeAlpha

        for (i in 0 until 3) {
            pLine.strokeWidth = (i + 2) * strokeWidth * 2
            drawAction(pLine)
        }
    }
}
