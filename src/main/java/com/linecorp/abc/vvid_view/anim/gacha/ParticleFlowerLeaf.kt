/*
 * Simulates one leaf that appears after a delay near the bottom of a box, flies up and outward,
 * then falls under gravity while spinning. The constructor picks a random start point, velocity,
 * spin and angle. touch advances position, velocity, scale and alpha from the time since its last
 * call, and draw renders the entity at that state. The leaf grows while rising and shrinks and
 * fades while falling. It counts as complete once its alpha drops to 0.01 or less.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.RectF
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.particle.ZParticle

class ParticleFlowerLeaf(
        private val entity: ZEntity,
        wSize: Float,
        private val boxX: Float,
        private val boxY: Float,
        private val boxWidth: Float,
        private val boxHeight: Float,
        private val delay: Long
) : ZParticle() {

    private val entityWidth: Float
    private val entityHeight: Float

    private val startTime: Double

    private var mScale = 0f

    /** x座標 */
    private var cx: Float = 0f
    /** y座標 */
    private var cy: Float = 0f
    /** X軸速度 */
    private var vx: Float = 0f
    /** Y軸速度 */
    private var vy: Float = 0f
    /** 重力加速度 */
    private val g: Float

    /** 移動速度 */
    val speed: Float

    /** 最大スケール */
    val maxScale: Float

    private var before: Long

    /** 指定方向から正面を見ているy軸の回転 正が右周り */
    private val rotateSpeed: Float
    private var myAlphaRate: Float
    private var myDegree: Float

    init {
        entityWidth = entity.width()
        entityHeight = entity.height()

        startTime = ZSyncTime.currentTimeMillis().toDouble() + delay

        val box = RectF(0f, 0f, boxWidth, boxHeight)
        box.offsetTo(boxX, boxY)
        // The spawn area is 70% of the box, centred horizontally and resting on the box's bottom
        // edge.
        val spawnBox = RectF(0f, 0f, boxWidth * 0.7f, (boxHeight * 0.7f))
        spawnBox.offsetTo(box.centerX() - spawnBox.width() / 2f, box.bottom - spawnBox.height())

        cx = (spawnBox.left + spawnBox.width() * Math.random()).toFloat()
        cy = (spawnBox.top + spawnBox.height() * Math.random()).toFloat()

        // Velocity points away from the spawn centre horizontally, and vertically it is always
        // upward or zero. A point 20 above the centre gets vy -30, and one 20 below gets -15.
        vx = (-(spawnBox.centerX() - cx))
        vy = cy - spawnBox.centerY()
        if(vy > 0f) vy = -vy / 2f
        vy *= 1.5f

        g = boxHeight * 0.98f * 0.3f

        speed = 3f

        maxScale = wSize / entity.width()

        // Starting from startTime makes the first step after the delay measure its time from the
        // spawn moment.
        before = startTime.toLong()

        rotateSpeed = ((100 * (Math.random().toFloat()) + 5f) * (if (ZFunc.MAKE_RANDOM_BOOLEAN()) 1f else -1f)) / 3
        myAlphaRate = 1f
        myDegree = ZFunc.MAKE_RANDOM_FLOAT(0f, 360f)
    }

    override fun touch(now: Long) {
        if (now < startTime) return
        // The time step is in seconds, multiplied by speed. Velocity, drag and gravity all apply
        // per unit of this value.
        val move_x = (now - before) / 1000f * speed
        cx += move_x * vx
        cy += move_x * vy
        vx *= (1 - 0.1f * move_x) // 空気抵抗
        vy += g * move_x

        if(vy < 0f) {
            // While rising, each call closes a fifth of the gap to maxScale, giving 0, 0.4 and
            // 0.72 for maxScale 2. Once falling, the scale loses a fifteenth per call and alpha
            // follows it.
            mScale += (maxScale - mScale) / 5f
            myAlphaRate = 1f
        } else {
            mScale += (0f - mScale) / 15f
            myAlphaRate = mScale
        }
        // Clamped because the scale that alpha copies can exceed 1.
        if(myAlphaRate > 1f) {
            myAlphaRate = 1f
        }
        if(myAlphaRate < 0f) {
            myAlphaRate = 0f
        }

        myDegree += (rotateSpeed * move_x) * 10

        before = now
    }

    override fun isCompleted(now: Long): Boolean {
        return myAlphaRate <= 0.01f
    }

    override fun draw(canvas: Canvas, now: Long, alphaRate: Float) {
        if (now > startTime) {
            canvas.save()

            // Scale and rotation both pivot on the leaf position, and the translate then centres
            // the entity there.
            canvas.scale(mScale, mScale, cx, cy)

            canvas.rotate(myDegree, cx, cy)

            canvas.translate(cx - entityWidth / 2f, cy - entityHeight / 2f)

            entity.draw(canvas, now, 0, alphaRate * myAlphaRate, 0f, 0f)

            canvas.restore()
        }
    }
}
