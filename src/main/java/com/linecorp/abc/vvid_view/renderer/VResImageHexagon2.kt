/*
 * Builds a hexagon-framed version of a source image. makeBitmap fills the whole requested area
 * with a shadow asset, then insets by shadowSizeRate on each side and draws the inner hexagon from
 * makeBitmapInner. The inner hexagon stacks five layers in a fixed order: the source clipped to
 * the hexagon shape, a glow asset, an inner asset tinted with overColor, the border path filled
 * with overColor, and a half-alpha border glow. All six resources must report prepared before
 * readyToPrepare allows preparation. prepareMe then copies the clipped source's size into the
 * values that realImageWidth and realImageHeight return.
 */
package com.linecorp.abc.vvid_view.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.res.ZResImage
import com.linecorp.abc.z.res.ZResourcePool
import com.linecorp.abc.z.spec.path.PathInfo
import kotlin.math.ceil

/**
 * overColor tints the inner layer and fills the border. shadowSizeRate is the fraction of the
 * output width (and height) used as shadow margin on each side.
 */
class VResImageHexagon2(pool: ZResourcePool, key: String, src: ZResImage, private val overColor: Int, val shadowSizeRate: Float) : ZResImage(pool, key) {
    companion object{
        /**
         * Clip shape for the source image, also exposed read-only through hexagonShapePathInfo.
         */
        private val HexagonShapePathInfo = PathInfo("M 74.384766 0.01171875 C 72.111648 0.063972902 69.847345 0.44519091 67.6875 1.1699219 C 52.834163 8.6904425 38.389797 17.096834 23.693359 24.957031 C 13.199211 29.74815 2.3623797 37.622616 0.33398438 49.771484 C -0.42228964 68.042688 0.20327626 86.387449 0.00390625 104.6875 C -1.2083175 114.7025 2.9134901 125.12626 10.859375 131.39844 C 24.628233 140.27083 39.493671 147.38703 53.761719 155.44336 C 62.190023 160.50651 71.946988 166.69764 82.160156 162.91016 C 97.06805 155.364 111.5591 146.93048 126.30664 139.04297 C 136.80078 134.25185 147.63763 126.37739 149.66602 114.22852 C 150.4223 95.957313 149.79672 77.612548 149.99609 59.3125 C 151.20832 49.297497 147.0865 38.873745 139.14062 32.601562 C 122.81932 22.262697 105.30169 13.859883 88.5 4.3027344 C 84.42955 1.376214 79.385625 -0.10324038 74.384766 0.01171875 z ")
        val hexagonShapePathInfo:PathInfo
            get() = HexagonShapePathInfo
        /**
         * Outline that makeBitmapInner exports on each call, fits to the layer size and fills with
         * overColor.
         */
        private val HexagonBorderPathInfo = PathInfo("M 75 0 C 66.119454 -0.24077729 59.360484 6.0676994 51.748047 9.6269531 C 38.942106 16.744076 25.914132 23.49249 13.25 30.845703 C 4.4591105 36.635185 -1.0528939 47.019284 0 57.599609 C 0.04108679 75.744812 -0.08325542 93.893924 0.0625 112.03711 C 0.98152486 123.99087 10.559489 132.75303 20.851562 137.49609 C 36.017336 145.76115 51.179316 154.09021 66.333984 162.33398 C 74.388981 165.81901 83.554223 163.54076 90.451172 158.63477 C 105.85725 150.09618 121.48591 141.92928 136.75 133.1543 C 145.54089 127.36482 151.05289 116.98072 150 106.40039 C 149.9589 88.25519 150.0833 70.106081 149.9375 51.962891 C 149.01849 40.009139 139.44051 31.246965 129.14844 26.503906 C 113.98267 18.238849 98.820684 9.9097891 83.666016 1.6660156 C 80.919574 0.56363863 77.959784 -0.00224477 75 0 z M 75 6 C 82.307055 6.012379 87.819228 11.419865 94.185547 14.28125 C 107.22004 21.487615 120.43451 28.394336 133.35352 35.792969 C 140.6349 40.469011 144.93841 48.990192 144 57.599609 C 143.9648 75.631257 144.07147 93.667449 143.94727 111.69727 C 143.04818 122.06555 134.02781 128.58134 125.36523 132.7168 C 110.72856 140.72726 96.016375 148.65011 81.439453 156.73438 C 74.958928 159.69004 67.914466 157.14558 62.449219 153.33594 C 47.203656 144.92312 31.776461 136.81234 16.646484 128.20703 C 9.3651021 123.53099 5.0615868 115.00981 6 106.40039 C 6.0352148 88.368745 5.9285545 70.332549 6.0527344 52.302734 C 6.9518291 41.934455 15.972189 35.418664 24.634766 31.283203 C 39.682537 23.161922 54.64194 14.754784 69.738281 6.8125 C 71.436344 6.2711784 73.218115 5.9995382 75 6 z ")
        val hexagonBorderPathInfo:PathInfo
            get() = HexagonBorderPathInfo

        private val ShadowImageHeightRateByWidth = 1.0933334f
        /**
         * Scales a width by the fixed ratio, so a width of 150 gives a height of about 164.
         */
        fun computeImageHeight(width:Float) = width * ShadowImageHeightRateByWidth

        private val AssetHexa7BorderGlow = "vvid_view/renderer/hexagon/hexagonLarge_7_BorderGlow.png"
        val assetHexa7BorderGlow: String
            get() = AssetHexa7BorderGlow
    }
    private val sourceImage = src
    /**
     * The key includes src.key, so each source gets its own clip key in the pool; the clip is
     * centered both ways.
     */
    private val clippedImage = pool.getClipImage(src, 0, "HEX2CLIP_${src.key}", HexagonShapePathInfo.exportPath(), ZConst.AlignHorizontal.Center, ZConst.AlignVertical.Center)
    /**
     * These asset layers are fetched once per instance and drawn on every makeBitmap call.
     */
    private val hexa1Shadow = pool.getAssetImage("vvid_view/renderer/hexagon/hexagonLarge_1_Shadow.png")
    private val hexa4Glow = pool.getAssetImage("vvid_view/renderer/hexagon/hexagonLarge_4_Glow.png")
    private val hexa5Inner = pool.getAssetImage("vvid_view/renderer/hexagon/hexagonLarge_5_Inner.png")
    private val hexa7BorderGlow = pool.getAssetImage(assetHexa7BorderGlow)

    /**
     * Both stay 0 until prepareMe succeeds, and then hold the clipped source's size, not the
     * shadowed output size.
     */
    private var ClipAreaWidth = 0f
    private var ClipAreaHeight = 0f
    override fun realImageWidth() = ClipAreaWidth
    override fun realImageHeight() = ClipAreaHeight

    override fun makeBitmap(shadowedWidth: Float, shadowedHeight: Float): Bitmap? {
        // Sizes of zero or less produce no bitmap instead of a failed allocation.
        if (shadowedWidth <= 0f || shadowedHeight <= 0f) return null

        // Rounds up, so 0.3 becomes one pixel; the draws below still use the float sizes.
        val shadowedWidthI   = ceil(shadowedWidth).toInt()
        val shadowedHeightI  = ceil(shadowedHeight).toInt()
        if ((shadowedWidthI < 1) || (shadowedHeightI < 1)) return null

        val bmpOut = Bitmap.createBitmap(shadowedWidthI, shadowedHeightI, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmpOut)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

        // Every failed layer recycles the output and returns null, so a caller never gets a partly
        // drawn image.
        val shadowBmp = hexa1Shadow.makeBitmap(shadowedWidth, shadowedHeight) ?: return bmpOut.let {
            it.recycle()
            null
        }
        canvas.drawBitmap(shadowBmp, null, RectF(0f, 0f, shadowedWidth, shadowedHeight), paint)
        shadowBmp.recycle()

        val widthInner  = shadowSizeRate * shadowedWidth
        // This reduces to shadowSizeRate * shadowedHeight: with 200x220 and a rate of 0.1, the
        // insets are 20 and 22, leaving a 160x176 image.
        val heightInner = shadowSizeRate * shadowedWidth / shadowedWidth * shadowedHeight
        val imageWidth  = shadowedWidth - widthInner * 2f
        val imageHeight = shadowedHeight - heightInner * 2f
        val bmpInner = makeBitmapInner(imageWidth, imageHeight) ?: return bmpOut.let {
            it.recycle()
            null
        }
        val rcDest = RectF(0f, 0f, imageWidth, imageHeight)
        // Moves the inner image to the inset corner, here (20, 22), so the margin is equal on
        // opposite sides.
        rcDest.offsetTo(widthInner, heightInner)
        canvas.drawBitmap(bmpInner, null, rcDest, paint)
        bmpInner.recycle()

        return bmpOut
    }

    /**
     * Draw order matters, because each later layer blends over the earlier ones; any failed layer
     * discards the whole result.
     */
    private fun makeBitmapInner(width: Float, height: Float): Bitmap? {
        val bmpOut = Bitmap.createBitmap(ceil(width).toInt(), ceil(height).toInt(), Bitmap.Config.ARGB_8888)
        val rcDest = RectF(0f, 0f, width, height)
        val canvas = Canvas(bmpOut)

        val paintFilterHqSrcOver = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val paintFilterHqOverlay = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }
        val paintFilterHqScreen = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        }

        fun drawLayer(imageRes: ZResImage, p: Paint): Boolean {
            // Each layer is rendered at the inner size and then drawn into a slightly narrowed
            // rect.
            val bmp = imageRes.makeBitmap(width, height) ?: return false
            // Hexagon画像と透過シャドウの差分をずらして吸収
            val adjustPosX = rcDest.width() * 0.01f
            // At a width of 160, the inset is 1.6: the layer spans 1.6 to 158.4 across, and its
            // bottom is also raised by 1.6.
            val rcLayer = RectF(rcDest.left + adjustPosX, rcDest.top, rcDest.right - adjustPosX, rcDest.bottom - adjustPosX)

            canvas.drawBitmap(bmp, null, rcLayer, p)
            bmp.recycle()
            return true
        }

        val clippedBmp = clippedImage.makeBitmap(width, height) ?: return bmpOut.let { it.recycle()
            null }
        // The clipped source is the base, drawn across the full rect with normal source-over
        // blending.
        canvas.drawBitmap(clippedBmp, null, rcDest, paintFilterHqSrcOver)
        clippedBmp.recycle()

        if (!drawLayer(hexa4Glow, paintFilterHqSrcOver)) return bmpOut.let { it.recycle()
            null }

        // MULTIPLY with overColor tints the inner asset toward that color before it is drawn.
        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply { colorFilter = PorterDuffColorFilter(overColor, PorterDuff.Mode.MULTIPLY) }
        if (!drawLayer(hexa5Inner, p)) return bmpOut.let { it.recycle()
            null }

        // The border is filled directly on the canvas without drawLayer, so it gets no inset.
        val path = hexagonBorderPathInfo.exportPath()
        ZPathTool.PathResize(path, width, height)
        ZPathTool.PathMoveTo(path, 0f, 0f)
        val paintHexagonBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = overColor
        }
        canvas.drawPath(path, paintHexagonBorder)

        // 0.5 * 255 = 127.5, which truncates to an alpha of 127 for the overlay-blended border
        // glow.
        val alpha = 0.5f * 255f
        val paintFilterHqGlow = Paint(paintFilterHqOverlay).apply {
            this.alpha = alpha.toInt()
        }
        if (!drawLayer(hexa7BorderGlow, paintFilterHqGlow)) return bmpOut.let { it.recycle()
            null }

        return bmpOut
    }

    override fun readyToPrepare(now: Long): Boolean {
        // The && chain stops at the first resource that is not yet prepared.
        return clippedImage.isPrepared(now) &&  hexa1Shadow.isPrepared(now) && hexa4Glow.isPrepared(now) && hexa5Inner.isPrepared(now) && hexa7BorderGlow.isPrepared(now)
    }

    override fun prepareMe(): Boolean {
        // Only the clipped image's success is checked here; the asset layers are not checked, so a
        // failed asset only surfaces as a null bitmap later.
        if (!clippedImage.isPrepareSuccess()) return false

        if (clippedImage.isPrepareSuccess()) {
            ClipAreaWidth = clippedImage.realImageWidth()
            ClipAreaHeight = clippedImage.realImageHeight()
        }

        return true
    }
}
