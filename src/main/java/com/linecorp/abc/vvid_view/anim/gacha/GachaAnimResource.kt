/*
 * Builds and holds the reusable drawable entities that the gacha animation's particles draw: two
 * light images, small blurred circles tinted by the theme colours, five leaf shapes and
 * blurred-shadow versions of those leaves. All entities are created in the constructor from the
 * host's resource pool. Callers take them through getters, which pick fixed lights or random
 * circles and leaves. readyToDraw must report true before they are drawn, and it stops checking
 * once everything has loaded.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas
import android.graphics.Path
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZEntityImage2
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.spec.path.ZPath
import com.linecorp.abc.z.spec.path.ZPathPack

class GachaAnimResource(
        val host: ZHost,
        private val animWidth: Float,
        private val animHeight: Float,
        private val data: DataForGachaAnimation) {
    private var _isReady = false

    /**
     * Index order matters: the blue light image is added first and light_01.png second, which the
     * two getters below rely on.
     */
    private val LightEntities = ArrayList<ZEntityImage2>()
    private val BluredCircleEntities = ArrayList<ZEntity>()
    private val LeafEntities = ArrayList<ZEntity>()
    private val BluredLeafEntities = ArrayList<ZEntity>()

    val blueLightEntity
        get() = LightEntities.get(0)

    val whiteLightEntity
        get() = LightEntities.get(1)

    /**
     * Each read returns a randomly chosen entity from the list, so two reads may return different
     * entities.
     */
    val blurCircleEntity: ZEntity
        get() = BluredCircleEntities[ZFunc.MAKE_RANDOM_INT(0, BluredCircleEntities.size - 1)]

    val leafEntity: ZEntity
        get() = LeafEntities[ZFunc.MAKE_RANDOM_INT(0, LeafEntities.size - 1)]

    val blurLeafEntity: ZEntity
        get() = BluredLeafEntities[ZFunc.MAKE_RANDOM_INT(0, BluredLeafEntities.size - 1)]


    /**
     * Lights and circles are sized from animWidth, so every particle scales with the animation
     * width.
     */
    init {

        // lights
        ZEntityImage2(host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/blue_light.png"), animWidth * 0.3f, false).apply {
            LightEntities.add(this)
            setTryable(true)
        }
        ZEntityImage2(host, host.resourcePool.getAssetImage("vvid_view/anim/gacha/light_01.png"), animWidth * 0.3f, false).apply {
            LightEntities.add(this)
            setTryable(true)
        }

        // blur light
        val circleSize = animWidth * 0.01f
        // Two tints, one mixing particleDefaultColor with the theme's mainColor and one with its
        // subColor, both at mix rate 0.9f, give one blurred circle each.
        val circleColors = listOf(ZColor.MixColor(GachaAnimation.particleDefaultColor, data.mainColor, 0.9f),
                ZColor.MixColor(GachaAnimation.particleDefaultColor, data.subColor, 0.9f))

        circleColors.forEach {
            // A 1x1 oval is blurred and then drawn at circleSize on each side; for an animWidth of
            // 1000 that is 10.
            val path = host.resourcePool.getOvalShapeImage(1f, 1f, it)
            val blur = host.resourcePool.getOutBlurImage(path, 1f, 2)

            ZEntityImage2(host, blur, circleSize, circleSize).apply {
                BluredCircleEntities.add(this)
                setTryable(true)
                readyToDraw()
            }
        }

        // leaf
        val leafColor = GachaAnimation.particleDefaultColor

        // Closed outline through the top centre, the left middle and the right middle. Its bottom
        // curve bends toward the bottom centre of the width x height box.
        val leafPath = { width: Float, height: Float ->
            val path = Path()
            path.moveTo(width / 2, 0f)

            path.quadTo(0f, 0f, 0f, height / 2)
            path.quadTo(width / 2, height, width, height / 2)
            path.quadTo(width, 0f, width / 2, 0f)
            path.close()
            path
        }

        val leafWidth = animWidth * 0.03f
        // The heights grow by 30% of the width per step. With an animWidth of 1000 the width is 30
        // and the heights are 30, 39, 48, 57 and 66.
        val leafHeights: FloatArray = FloatArray(5) { i ->
            leafWidth * (1 + 0.3f * i)
        }
        leafHeights.forEach { h ->
            val path = host.resourcePool.getPathImage {
                ZPathPack.VPathPackBuilder()
                        .add(ZPath(leafPath(leafWidth, h), leafColor))
                        .build()
            }

            // shadow margin on every side, taken from the leaf width
            val shadowWidth = leafWidth * 0.9f

            // The blur radius is half the leaf width in whole pixels, for example 15 for a width
            // of 30.
            val shadow = host.resourcePool.getOutBlurImage(path, 1f, (leafWidth * .5).toInt())

            // The plain leaf is shared. It goes into LeafEntities and is also drawn inside the
            // blurred composite below.
            val itemPath = ZEntityImage(host, path, leafWidth, h)
            LeafEntities.add(itemPath)

            val blurLeaf = object : ZEntity(host) {
                val leafItem = itemPath
                // The shadow box is larger than the leaf by shadowWidth on each side. For a 30 x
                // 48 leaf this gives 84 x 102.
                val shadowItm = ZEntityImage(host, shadow, leafWidth + 2 * shadowWidth, h + 2 * shadowWidth).apply {
                    leafItem.setTryable(true)
                    setTryable(true)
                }

                override fun isReady(now: Long): Boolean {
                    return leafItem.isReady(now) && shadowItm.isReady(now)
                }

                override fun readyToDraw(): Boolean {
                    return leafItem.readyToDraw() && shadowItm.readyToDraw()
                }

                override fun drawMe(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, myAbsX: Float, myAbsY: Float) {
                    canvas.save()
                    // Moving the canvas back by shadowWidth centres the larger shadow on the leaf.
                    // The shadow is then drawn at half the alpha, under the leaf.
                    canvas.translate(-shadowWidth, -shadowWidth)
                    shadowItm.draw(canvas, now, renderCount, 0.5f * alphaRate, myAbsX, myAbsY)
                    canvas.restore()

                    leafItem.draw(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
                }

                override fun sizeIsFixed(): Boolean {
                    return leafItem.sizeIsFixed() && shadowItm.sizeIsFixed()
                }

                // The size is reported from the leaf only, so callers place and size the composite
                // as if the shadow margin were not there.
                override fun width(): Float {
                    return leafItem.width()
                }

                override fun height(): Float {
                    return leafItem.height()
                }

            }.apply { readyToDraw() }

            BluredLeafEntities.add(blurLeaf)
        }

    }

    /**
     * Returns false at the first entity that is not yet ready. Once every entity in all four lists
     * is ready, the result is cached and the loop is skipped afterwards.
     */
    fun readyToDraw(): Boolean {
        if (_isReady) return true

        arrayOf(BluredCircleEntities, LeafEntities, BluredLeafEntities, LightEntities).forEach {
            it.forEach {
                if (!it.readyToDraw()) {
                    return false
                }
            }
        }

        _isReady = true
        return true
    }
}
