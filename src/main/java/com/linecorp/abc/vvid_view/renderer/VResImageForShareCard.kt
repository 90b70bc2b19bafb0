/*
 * Renders a square share image for one card. A blurred copy of the card fills the background under
 * a tinted wash, a logo sits in the top-right corner, and the card is drawn centered with a soft
 * shadow and a diagonal watermark clipped to its rounded corners. The constructor requests both
 * source images from the pool, readyToPrepare waits for them, and makeBitmap then composes them
 * onto a fresh canvas. Each intermediate bitmap is recycled after it is drawn, and a failed image
 * makes makeBitmap return null.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VIcon
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool
import kotlin.math.ceil

class VResImageForShareCard(pool: ZResourcePool,
                            key: String,
                            private val collectionData: VMDataCollection,
                            private val cardData: VMDataCard
                           ) : VResImageForShare(pool, key) {
    /**
     * Card thumbnail clipped to the card's unit size and corner rate. It is drawn in the middle
     * and is also the source of the background blur.
     */
    private val cardImage: ZResImage
    /**
     * Blur of the card image cropped to a 1:1 square, so it fits the square share canvas when
     * stretched.
     */
    private val bgImage: ZResImage

    init {
        val url = cardData.thumbImageUrl()
        cardImage = pool.getRoundRectClipImage(
                pool.getUrlImage2(url),
                cardData.unitWidth,
                cardData.unitHeight,
                cardData.roundRateByHeight,
                true, ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center
               )
        bgImage = pool.getRectClipImage(
                (pool.getBlurImage(cardImage, overColor = 0, scale = 1f, blurRadius = 20) as ZResImage),
                unitWidth = 1f,
                unitHeight = 1f,
                hAlign = ZConst.AlignHorizontal.Center,
                vAlign = ZConst.AlignVertical.Center
               )
    }

    /**
     * Width and height of 1 give the share image a square aspect ratio.
     */
    override fun realImageWidth(): Float {
        return 1f
    }
    override fun realImageHeight(): Float {
        return 1f
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        // scales a length given for a 1080-wide sheet to the requested width
        fun F(baseParam:Float) = width * (baseParam / 1080f)
        // Rounded up and kept at least 1 so createBitmap never gets a zero size; for example, a
        // width of 540.4 gives 541.
        val canvasWidth = ceil(width).toInt().coerceAtLeast(1)
        val canvasHeight = ceil(height).toInt().coerceAtLeast(1)

        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

        // 背景
        val bitmapBackground = bgImage.makeBitmap(width / 10f, height / 10f)
        if (bitmapBackground == null) {
            return null
        }
        val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)
        canvas.drawBitmap(bitmapBackground,  null, Rect(0, 0, canvasWidth, canvasHeight), p)
        bitmapBackground.recycle()
        // Tints the stretched blur with the collection's sub color at 60% alpha.
        canvas.drawColor(
            ZColor.AlphaColor(collectionData.subColor(), 0.6f)
        )

        // VVID
        do {
            val path = VIcon.VVIDLogo.makePath(width = F(200f), isComplex = false)
            val r = RectF()
            path.computeBounds(r, true)
            // Puts the 200-unit-wide logo 60 units in from the top and right edges. At width 1080,
            // F leaves these values unchanged; at width 540 they become 100 and 30.
            ZPathTool.PathMoveTo(path, width - r.width() - F(60f), 0f + F(60f))
            val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            // Uses a faint light tint on white collections and a faint dark tint otherwise.
            logoPaint.color = if (collectionData.isWhite()) {
                VColor.backgroundPrimary.blendAlpha(0.1f).value
            } else {
                VColor.labelPrimary.blendAlpha(0.15f).value
            }
            canvas.drawPath(path, logoPaint)
        } while (false)

        // 中央のカード
        val cardCenterRect: RectF
        val cardBitmap: Bitmap?
        do {
            val cardRealWidth = F(304f)
            // The height follows the card image's own aspect; for example, a 2:3 card at width
            // 1080 is 304 by 456.
            val cardRealHeight = cardImage.realImageHeight() / cardImage.realImageWidth() * cardRealWidth
            cardCenterRect = RectF(0f, 0f, 0f, 0f)
            cardCenterRect.set(
                0f, 0f,
                cardRealWidth,
                cardRealHeight
               )
            // Centers the card. For a 1080 square and a 304 by 456 card, the origin is (388, 312).
            val o = PointF((canvasWidth - cardCenterRect.width()) / 2f, (canvasHeight - cardCenterRect.height()) / 2f)
            cardCenterRect.offsetTo(o.x, o.y)
            cardBitmap = cardImage.makeBitmap(cardRealWidth, cardRealHeight)
            // The output bitmap is recycled before returning null, so a failed card render does
            // not hold it.
            if (cardBitmap == null) {
                bitmap.recycle()
                return null
            }
        } while (false)

        // shadow
        do {
            val shadow = Paint(Paint.ANTI_ALIAS_FLAG)
            shadow.color = VColor.systemBlack.blendAlpha(0.15f).value
            // The 65-unit shadow layer makes the visible glow. Because the rounded rect is drawn
            // before the card bitmap, the shadow sits underneath the card.
            shadow.setShadowLayer(
                F(65f), 0f, 0f,
                VColor.systemBlack.blendAlpha(0.15f).value
               )
            // The corner radius is the card height times its round rate, matching the clip used
            // when cardImage was built.
            val roundRatio: Float = cardCenterRect.height() * cardData.roundRateByHeight
            canvas.drawRoundRect(
                /* rect = */ cardCenterRect,
                /* rx = */ roundRatio,
                /* ry = */ roundRatio,
                /* paint = */ shadow
               )
        } while (false)

        // card
        canvas.drawBitmap(cardBitmap!!, null, cardCenterRect, p)
        cardBitmap.recycle()

        // watermark
        do {
            val roundRatio: Float = cardCenterRect.height() * cardData.roundRateByHeight
            drawWatermark(canvas,
                          atRect = cardCenterRect,
                          cornerRadius = roundRatio
                         )
        } while (false)

        return bitmap
    }

    companion object {
        /**
         * Tiles the logo into a grid, rotates the grid -45 degrees about the card center, and
         * fills it in translucent white inside the card's rounded rect. The save and restore calls
         * keep the clip and the transform from affecting later draws.
         */
        private fun drawWatermark(canvas: Canvas, atRect: RectF, cornerRadius: Float) {
            val path = VIcon.VVIDLogo.makePath(
                width = atRect.width() * 0.5f, isComplex = false
               )
            val r = RectF()
            path.computeBounds(r, true)
            ZPathTool.PathMoveTo(path, 0f, 0f)
            val pathWidth = r.width()
            val pathHeight = r.height()
            val xWGap = pathWidth * 0.45f
            val superPath = Path()
            for (iy in 0 until 5) {
                for (ix in 0 until 4) {
                    val p  =Path(path)
                    // iy selects one of 5 columns and ix one of 4 rows. Columns step by 1.45 logo
                    // widths and rows by 2.8 logo heights, and odd rows shift right by half a logo
                    // width to stagger the grid.
                    val xx = iy * (pathWidth + xWGap)
                    val yy = ix * (pathHeight * 2.8f)
                    val xx2 = xx + (ix % 2) * (pathWidth / 2)
                    val yy2 = yy
                    ZPathTool.PathMoveTo(p, xx2, yy2)
                    superPath.addPath(p)
                }
            }
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.color = VColor.systemWhite.blendAlpha(0.18f).value
            val clipPath = Path()
            clipPath.addRoundRect(atRect, cornerRadius, cornerRadius, Path.Direction.CCW)
            canvas.save()
            canvas.clipPath(clipPath)
            val rt = RectF()
            superPath.computeBounds(rt, true)
            // The rotation pivots on the card center, and the translate then offsets the grid by
            // that center minus half its bounding size.
            canvas.rotate(
                /* degrees = */ -45f,
                /* px = */ atRect.centerX(),
                /* py = */ atRect.centerY()
                         )
            canvas.translate(
                atRect.centerX() - rt.width() / 2f,
                atRect.centerY() - rt.height() / 2f
            )
            canvas.drawPath(superPath, p)
            canvas.restore()
        }
    }

    /**
     * The image can be composed only after both the card image and its blur report prepared.
     */
    override fun readyToPrepare(now: Long): Boolean {
        return cardImage.isPrepared(now) &&  bgImage.isPrepared(now)
    }
    override fun prepareMe():Boolean {
        return true
    }
}
