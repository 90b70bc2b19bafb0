/*
 * Renders a share image for a completed collection. A rotated grid of card backs and fronts fills
 * the canvas, a radial gradient in the collection's sub color fades the middle, and a badge image
 * is stretched over the whole result. The constructor requests five front images, five back images
 * and the badge from the pool, and readyToPrepare waits for all eleven. makeBitmap then draws the
 * layers in that order and recycles its canvas and returns null if any image fails to render.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool
import kotlin.math.ceil

class VResImageForShareCollectionComplete(pool: ZResourcePool,
                                          key: String,
                                          private val collectionData: VMDataCollection,
                                          private val cardDatas: Array<VMDataCard>
                                         ) : VResImageForShare(pool, key) {
    /**
     * Number of card slots. The layout table in drawCards indexes 0 through 4 into arrays of this
     * size.
     */
    private val N = 5
    private val badge: ZResImage = pool.getAssetImage("vvid_view/share/collection_complete/share_complete_badge.png")
    private val cardFronts: Array<ZResImage> = Array(N) {
        // Slots wrap around the given cards; with two cards, slots 0 to 4 use cards 0, 1, 0, 1, 0.
        // An empty cardDatas makes the modulo throw.
        val cardData = cardDatas[it % cardDatas.size]
        pool.getRoundRectClipImage(
                pool.getUrlImage2(cardData.thumbImageUrl()),
                cardData.unitWidth,
                cardData.unitHeight,
                cardData.roundRateByHeight,
                true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
                                  )
    }
    private val cardBacks = Array(N) {
        val cardData = cardDatas[it % cardDatas.size]
        pool.getRoundRectClipImage(
                pool.getUrlImage2(cardData.backsideImageUrl()),
                cardData.unitWidth,
                cardData.unitHeight,
                cardData.roundRateByHeight,
                true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
                                  )
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        // scales a length given for a 1080-wide sheet to the requested width
        fun F(baseParam:Float) = width * (baseParam / 1080f)
        // Rounded up and kept at least 1 so createBitmap never gets a zero size.
        val canvasWidth = ceil(width).toInt().coerceAtLeast(1)
        val canvasHeight = ceil(height).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)

        canvas.drawColor(collectionData.subColor())

        // カードTileを描く
        do {
            val aCardWidth = F(248f)
            // Every tile takes the first card's aspect ratio, and each bitmap is drawn into a rect
            // of this size.
            val aCardHeight = cardDatas[0].computeSize(size = aCardWidth, sizeIsHeight = false).y
            // At width 1080, cards are 248 wide with 45-unit gaps, so a row of five spans 1420.
            val aCardStartGap = F(45f)
            val aCardGap = aCardStartGap
            val ret = drawCards(
                                    canvas, aCardWidth, aCardHeight, aCardGap
                               )
            // A false result means at least one tile had no bitmap. The other tiles were still
            // drawn, but the whole canvas is discarded.
            if (ret == false) {
                bitmap.recycle()
                return null
            }
        } while (false)

        // 中央をグラデーションの円で覆い隠す
        do {
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            val centerX = canvasWidth.toFloat() * 0.5f
            val centerY = canvasHeight.toFloat() * 0.5f
            // The gradient is opaque at the center, 70% at half the radius and clear at the edge,
            // so cards show mainly toward the corners. At width 1080 the radius is 810.
            val radialGradient = RadialGradient(
                /* centerX = */ centerX,
                /* centerY = */ centerY,
                /* radius = */ canvasWidth * 0.75f,
                /* colors = */
                intArrayOf(
                    ZColor.AlphaColor(collectionData.subColor(), 1f),
                    ZColor.AlphaColor(collectionData.subColor(), 0.7f),
                    ZColor.AlphaColor(collectionData.subColor(), 0f)
                          ),
                /* stops = */ floatArrayOf(0f, 0.5f, 1f),
                /* tile = */ Shader.TileMode.MIRROR
                                               )
            p.shader = radialGradient
            canvas.drawCircle(centerX, centerY, canvasWidth * 0.75f, p)
        } while (false)

        // complete バッジを描く
        do {
            // The badge is rendered at the requested size and then stretched to the rounded-up
            // canvas rect.
            val badgeBitmap = badge.makeBitmap(width, height)
            if (badgeBitmap == null) {
                bitmap.recycle()
                return null
            }
            val rect = RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat())
            val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(badgeBitmap, null, rect, p)
            badgeBitmap.recycle()
        } while (false)

        return bitmap
    }

    /**
     * Draws a 4-row by 5-column table of tiles centered on the canvas and rotated -45 degrees. It
     * returns false if any tile failed to render.
     */
    private fun drawCards(
        canvas: Canvas, aCardWidth: Float, aCardHeight: Float, aCardGap: Float
    ): Boolean {
        val layoutWidth = aCardWidth * 5f + aCardGap * 4f
        val layoutHeight = aCardHeight * 4f + aCardGap * 3f

        canvas.save()
        do {
            // Shifts back by half the overflow on each axis to center the layout. At width 1080,
            // diffW is 340, so the layout moves left by 170.
            val diffW = layoutWidth - canvas.width
            val diffH = layoutHeight - canvas.height
            canvas.translate(-diffW / 2f, -diffH / 2f)
        } while (false)
        // Rotating about the layout's own center keeps it centered after the shift.
        canvas.rotate(
            /* degrees = */ -45f,
            /* px = */ layoutWidth * 0.5f,
            /* py = */ layoutHeight * 0.5f
                     )

        val rect = RectF(0f, 0f, aCardWidth, aCardHeight)
        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Slot indexes by row; -1 leaves that cell empty.
        val layout = arrayOf(
            arrayOf(-1, +0, +1, +2, -1),
            arrayOf(+3, +1, +0, +2, +4),
            arrayOf(+3, 1, 0, 2, 4),
            arrayOf(-1, 0, 1, 2, -1),
                            )
        var ret = true
        // ix walks the rows and iy the columns, matching layout[ix][iy] and the offsets below.
        for (ix in 0..3) {
            for (iy in 0..4) {
                val cardIndex = layout[ix][iy]
                fun getCardImage(images: Array<ZResImage>): ZResImage? {
                    if (cardIndex < 0) {
                        return null
                    }
                    return images[cardIndex]
                }
                // Even rows (0 and 2) show card backs and odd rows show fronts. Empty cells skip
                // to the next column.
                val resImage = getCardImage(if (ix % 2 == 0) cardBacks else cardFronts) ?: continue
                val cardBitmap = resImage!!.makeBitmap(aCardWidth, aCardHeight)
                if (cardBitmap == null) {
                    // Keeps drawing the remaining tiles but reports the failure to the caller.
                    ret = false
                    continue
                }
                // Each column step is the card width plus one gap; at width 1080 that is 293, so
                // column 2 starts at x 586.
                val xx = (aCardWidth + aCardGap) * iy
                val yy = (aCardHeight + aCardGap) * ix
                rect.offsetTo(xx, yy)
                canvas.drawBitmap(cardBitmap, null, rect, p)
                cardBitmap.recycle()
            }
        }

        canvas.restore()
        return ret
    }

    /**
     * Returns false at the first front or back that is not yet prepared. Otherwise the result
     * depends on the badge.
     */
    override fun readyToPrepare(now: Long): Boolean {
        for (x in cardFronts) {
            if (!x.isPrepared(now)) {
                return false
            }
        }
        for (x in cardBacks) {
            if (!x.isPrepared(now)) {
                return false
            }
        }
        return badge.isPrepared(now)
    }
    override fun prepareMe():Boolean {
        return true
    }

    override fun realImageWidth(): Float {
        return 1f
    }

    override fun realImageHeight(): Float {
        return 1f
    }
}
