/*
 * Draws the same eight-armed glowing star as the inward version but with its arms flying out from
 * the centre. Each arm is a horizontal segment along y = cy, rotated about (cx, cy) to one of four
 * axis and four diagonal angles. Its two ends are ZUnits animated with differing easings, so each
 * arm is zero-length at the start and end and has length only mid-flight. When the diagonal motion
 * group finishes, its callback sets isComplete for isCompleted.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Paint
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer.Companion.toComputer
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.spec.ZUnit

/**
 * 가운데에서 사방으로 빠져나가는 X+. 별 모양 이펙트
 */
class ParticleSpecialLineOuter(val host: ZHost, val card: AGachaCard, val duration:Long) : ZParticle()
{
    private var isComplete = false
    val cardWidth = card.width()
    val cardHeight = card.height()
    val cx = cardWidth/2.0f
    val cy = cardHeight/2.0f
    private val pLine = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth = host.computeSizeByDesign(0.003f * cardWidth)
    /**
     * Axis-arm ends: one eases with EaseInSine, the other with EaseInCubic, toward the same
     * target.
     */
    private val mLinePlusLeft = ZUnit(0f)
    private val mLinePlusRight = ZUnit(0f)
    private val mLineCrossLeft = ZUnit(0f)
    private val mLineCrossRight = ZUnit(0f)

    private val plusLineDegrees = arrayOf(0.0f,90f,180f,270f)
    /**
     * Each axis angle plus 45 gives the diagonals at 45, 135, 225 and 315 degrees.
     */
    private val crossLineDegrees = Array(plusLineDegrees.size){plusLineDegrees[it] + 45.0f}


    /**
     * Halo alpha out of 255, far fainter than the opaque core.
     */
    private val blurStrokeAlpha = 12

    init
    {
        pLine.apply{
            color = if(card.isWhite) card.mainColor else GachaAnimation.particleDefaultColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        // For a card width of 100, the ends start 10 units from the centre at x = 60 and move out
        // to 60 units at x = 110.
        mLinePlusLeft.makeSetter().set(0.1f * cardWidth + cx)
        mLinePlusRight.makeSetter().set(0.1f * cardWidth + cx)
        host.addMotion(
                ZMotionGroup.VMotionGroupBuilder()
                        .add(mLinePlusLeft.motion(host, cx + 0.6f* cardWidth, duration, VEasing.EaseInSine.toComputer()))
                        .add(mLinePlusRight.motion(host, cx + 0.6f* cardWidth, duration, VEasing.EaseInCubic.toComputer()))
                        .build(host)
        )
        // Unlike the inward effect, the diagonals here start and end exactly where the axis arms
        // do.
        mLineCrossLeft.makeSetter().set(0.1f * cardWidth + cx)
        mLineCrossRight.makeSetter().set(0.1f * cardWidth + cx)

        host.addMotion(
                ZMotionGroup.VMotionGroupBuilder()
                        .add(mLineCrossLeft.motion(host, cx + 0.6f* cardWidth, duration, VEasing.EaseInSine.toComputer()))
                        .add(mLineCrossRight.motion(host, cx + 0.6f* cardWidth, duration, VEasing.EaseInCubic.toComputer()))
                        .build(host, ZMotionWaitAndRun(host, 0) { isComplete = true })
        )
    }
    override fun isCompleted(now: Long): Boolean = isComplete

    override fun draw(canvas: Canvas, now: Long, alphaRate:Float)
    {
        // + 그리기
        for(degree in plusLineDegrees)
        {
            canvas.save()
            // Android rotates clockwise, so 0 degrees points right and 90 degrees points down. The
            // matching restore keeps the angles from adding up.
            canvas.rotate(degree, cx, cy)
            draws{pLinePtr ->
                canvas.drawLine(mLinePlusLeft.value(), cy, mLinePlusRight.value(), cy, pLinePtr)
            }
            canvas.restore()
        }
        for(degree in crossLineDegrees)
        {
            canvas.save()
            canvas.rotate(degree, cx, cy)
            draws{pLinePtr ->
                canvas.drawLine(mLineCrossLeft.value(), cy, mLineCrossRight.value(), cy, pLinePtr)
            }
            canvas.restore()
        }
    }

    /**
     * Draws the core once at full alpha and strokeWidth. It then draws three faint passes at alpha
     * 12, with widths of 4, 6 and 8 times strokeWidth.
     */
    private fun draws(drawAction:(p:Paint)->Unit)
    {
        // Alpha and width must be reset because the previous call ended on the halo settings.
        pLine.alpha = 255
        pLine.strokeWidth = strokeWidth
        drawAction(pLine)
        pLine.alpha = blurStrokeAlpha
        for(i in 0.until(3))
        {
            pLine.strokeWidth = strokeWidth * (i+2) * 2
            drawAction(pLine)
        }
    }

    /**
     * Touches are ignored; only the motions change this particle.
     */
    override fun touch(now: Long){

    }

    override fun recycle(now: Long) {
        super.recycle(now)
    }
}
