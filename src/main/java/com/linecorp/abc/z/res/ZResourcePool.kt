/*
 * Acts as a keyed cache and factory for drawable and playable resources: images from URLs, assets,
 * drawables and files, generated shapes, paths, paragraphs and gradients, derived clip, blend,
 * blur and rounded variants, plus audio and video players. Each getter turns its parameters into a
 * string key, with floats scaled to ints by makeFloatToIntForKey, and looks it up in one shared
 * ZResourcePoolStorage. It runs the maker lambda only on a miss or, for images and audio, when the
 * stored entry reports a failed prepare. Construction reads the display size first, because the
 * bitmap pool and all shape and clip geometry are sized from it. It also hands one ZLooper to the
 * cache-file tracker and the downloader. Callers queue resources through prepareResource, register
 * apply handlers that resourceApply runs, and can pause, resume or recycle the pool, after which
 * isAlive reads false.
 */
package com.linecorp.abc.z.res

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.Log
import android.view.WindowManager
import com.linecorp.abc.z.ZConst
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZPathTool
import com.linecorp.abc.z.downloader.ZDownloader
import com.linecorp.abc.z.looper.ZLooper
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.res.bitmap.ZBitmapPool
import com.linecorp.abc.z.res.font.ZFontPool
import com.linecorp.abc.z.spec.path.ZPath
import com.linecorp.abc.z.spec.path.ZPathPack
import java.io.File

/**
 * Open so a subclass can override getUrlImage and emptyUrlFallback; each instance owns its own
 * looper, storage, bitmap pool, font pool and downloader.
 */
open class ZResourcePool(val context: Context, val prop: Prop) {

    /**
     * Immutable settings; the private constructor means a Prop can only come from Builder.build().
     */
    class Prop private constructor(
            val bitmapRuntimeTrimDelay: Long,
            val cacheStorageLimit: Long,
            val screenCountYoYo: Int,
            val screenCountDiet: Int,
            val useEmptyUrlImageFallback: Boolean) {
        /**
         * Every setter returns the same Builder for chaining, and any value not set keeps the
         * default below. build() copies the current values, so later setter calls do not alter a
         * Prop already built.
         */
        class Builder {
            private var _bitmapRuntimeTrimDelay: Long = 10000L
            /**
             * 100 * 1024 * 1024 = 104,857,600 bytes, passed to ZResourcePoolCacheFileUsage as its
             * storage limit.
             */
            private var _cacheStorageLimit: Long = 100L * 1024 * 1024    //100M
            private var _screenCountYoYo: Int = 7
            private var _screenCountDiet: Int = 2
            private var _useEmptyUrlImageFallback = false

            fun bitmapRuntimeTrimDelay(trimDelay: Long): Builder {
                _bitmapRuntimeTrimDelay = trimDelay
                return this
            }

            fun cacheStorageLimit(cacheStorageLimit: Long): Builder {
                _cacheStorageLimit = cacheStorageLimit
                return this
            }

            /**
             * Both counts are set together; there is no setter for just one of them.
             */
            fun screenCount(yoyo: Int, diet: Int): Builder {
                _screenCountYoYo = yoyo
                _screenCountDiet = diet
                return this
            }

            /**
             * When true, getUrlImage and getUrlImage2 return emptyUrlFallback for a URL that is
             * empty or only whitespace, instead of creating a URL resource.
             */
            fun useEmptyUrlImageFallback(bool: Boolean): Builder{
                _useEmptyUrlImageFallback = bool
                return this
            }

            fun build(): Prop {
                return Prop(_bitmapRuntimeTrimDelay, _cacheStorageLimit, _screenCountYoYo, _screenCountDiet, _useEmptyUrlImageFallback)
            }
        }
    }


    /**
     * Read once in init and never refreshed, so every size derived from these stays fixed for the
     * life of the pool.
     */
    val displayWidth: Float
    val displayHeight: Float

    /**
     * This block must stay above bitmapPool and the other initializers that use the display size.
     * Kotlin runs initializers and init blocks in declaration order, so moving it lower would let
     * them see the default 0f.
     */
    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // getSize fills point with the display width and height in pixels.
        wm.defaultDisplay.getSize(point)
        displayWidth = point.x.toFloat()
        displayHeight = point.y.toFloat()
    }

    /**
     * Declared before cacheFileUsage and downloader so it is already built when they receive it;
     * runners from addRunner join the same looper.
     */
    private val looper = ZLooper()
    private var mIsAlive = true
    /**
     * Handlers stay in registration order and nothing here removes them.
     */
    private val resourceApplyHandlers = ArrayList<() -> Unit>()

    //CACHE FILE 구조 매니저
    val cacheRootDirectory: File = context.filesDir
    /**
     * Downloaded image files live under filesDir/image.
     */
    val cacheDirForImage = File(cacheRootDirectory, "image")
    /**
     * Tracks the image cache directory against prop.cacheStorageLimit, using the shared looper.
     */
    val cacheFileUsage  = ZResourcePoolCacheFileUsage(context, looper, cacheDirForImage, prop.cacheStorageLimit)

    // Font 저장 풀
    val fontPool = ZFontPool()

    // Bitmap 공용저장소
    val bitmapPool = ZBitmapPool(this, displayWidth.toInt(), displayHeight.toInt())

    // Bitmap 을 제외한 모든 Resource 저장소
    private val resourceStroage = ZResourcePoolStorage()

    //PrepareManager
    private val prepareManager = ZResourcePrepareManager(this)

    // Downloader
    private val downloader = ZDownloader(looper)

    // Asset Prefix
    @get:JvmName("assetPrefix") val ASSET_PREFIX = "asset:"
    fun getASSET_PREFIX() = ASSET_PREFIX

    //** add runner dynamically
    internal fun addRunner(runner: ZRunner) {
        // The runner joins the looper that also drives the cache-file tracker and the downloader.
        looper.add(runner)
    }

    //** pause the looper
    fun pause() {
        looper.pause()
    }

    //** resume the looper
    fun resume() {
        looper.resume()
    }

    //* false after recycle()
    val isAlive: Boolean
        get() = mIsAlive

    //** mark the pool dead and recycle its bitmaps
    fun recycle() {
        // The flag is cleared before the bitmaps are recycled, so code that checks isAlive sees
        // false from the moment recycling starts.
        mIsAlive = false
        bitmapPool.recycle()
    }

    //** add resource Apply Handler
    internal fun addResourceApplyHandler(handler: () -> Unit) {
        resourceApplyHandlers.add(handler)
    }

    //** run every resource apply handler
    internal fun resourceApply(logString: String) {
        // Handlers run synchronously on the calling thread, in the order they were added. A
        // handler that registers another handler during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (handler in resourceApplyHandlers) {
            handler()
        }
    }

    //** Use Prepare ZLoop
    internal fun prepareResource(res: ZResource, now: Long) {
        // Only res is handed to the prepare manager; queuing and ordering are up to
        // ZResourcePrepareManager.
        prepareManager.add(res)
    }

    
    /**
     * Returns whatever downloader.requestSync returns for this URL and target file.
     */
    internal fun downloadSync(fromUrl: String, toFile: File) = downloader.requestSync(fromUrl, toFile)


    /** GIF Animation을 그린다. **/
    fun drawGifAnimation(image: ZResImageUrl, canvas: Canvas, now: Long, clipPath: Path, scaleX: Float, scaleY: Float, alphaRate: Float) {
        // Drawing is delegated to the bitmap pool's storage with the same clip path, scale and
        // alpha.
        bitmapPool.storage.drawGifAnimation(image, canvas, now, clipPath, scaleX, scaleY, alphaRate)
    }


    //* Audio ********************************************
    // Audio Player Object
    fun getUrlAudio2(url: String): ZResAudioUrl2 {
        // The AUDIO_URL2_ prefix keeps these keys apart from every image and video key, so the
        // cast on the stored entry matches the class the maker builds.
        val key = resourceStroage.makeKey("AUDIO_URL2_" + url)
        return getAudio(key) { ZResAudioUrl2(this, key, url) } as ZResAudioUrl2
    }

    /**
     * put stores the new resource under key, so an earlier entry under the same key is no longer
     * returned.
     */
    private fun makeAudioRes(key: String, maker: () -> ZResAudio): ZResAudio {
        val res = maker()
        resourceStroage.put(key, res)
        return res
    }

    //** audio type
    private fun getAudio(key: String, maker: () -> ZResAudio): ZResAudio {
        // 등록되있으면 그냥 리턴 없으면 생성
        val resource = resourceStroage.get(key)
        // A stored audio whose prepare failed is rebuilt and stored again, so the next call
        // retries instead of returning the failed object.
        if (resource != null && resource is ZResAudio) {
            if (resource.isPrepareFail()) {
                return makeAudioRes(key, maker)
            }
            return resource
        } else {
            return makeAudioRes(key, maker)
        }
    }


    //* Video ********************************************
    // Video Player Object
    fun getUrlVideo(url: String): ZResVideoUrl {
        // The URL and asset video getters use different prefixes, so the same string used as a URL
        // and as an asset path gets two entries.
        val key = resourceStroage.makeKey("VIDEO_URL_" + url)
        return getVideo(key) { ZResVideoUrl(this, key, url) } as ZResVideoUrl
    }
    fun getAssetVideo(assetPath: String): ZResVideoAsset {
        val key = resourceStroage.makeKey("VIDEO_Asset_" + assetPath)
        return getVideo(key) { ZResVideoAsset(this, key, assetPath) } as ZResVideoAsset
    }

    //** video type
    private fun getVideo(key: String, maker: () -> ZResVideo): ZResVideo {
        // 등록되있으면 그냥 리턴 없으면 생성
        val resource = resourceStroage.get(key)
        // Unlike getImage and getAudio, a stored video is returned without checking isPrepareFail.
        if (resource != null && resource is ZResVideo) {
            return resource
        }
        val res = maker()
        resourceStroage.put(key, res)
        return res
    }

    //* Shape Image Object***************************************
    //** roundrect
    fun getRoundRectShapeImage(unitWidth: Float, unitHeight: Float, roundRate: Float, roundRateIsByHeight: Boolean, color: Int): ZResImageShape {
        // Only the aspect ratio enters the key, so 16x9 and 32x18 share one entry: 16/9 =
        // 1.7777778f scales to 1777777. The key is not passed through makeKey, unlike most other
        // factories.
        val key = "SHAPE_ROUND_RECT_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + roundRate + "_" + roundRateIsByHeight + "_" + color
        val path = Path()
        // The shape is always displayHeight tall, with width scaled by the aspect ratio; for
        // displayHeight 1920 and 16x9 the width is about 3413.3.
        val rect = RectF(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight)
        // The corner radius is a fraction of one side; with roundRate 0.1 measured by height and a
        // height of 1920, r is 192.
        val r = (if (roundRateIsByHeight) rect.height() else rect.width()) * roundRate
        path.addRoundRect(rect, r, r, Path.Direction.CW)

        // The Path is built before the lookup, so on a cache hit it is discarded and the stored
        // shape keeps the path it was created with.
        return getImage(key) { ZResImageShape(this, key, path, color) } as ZResImageShape
    }

    //** oval
    fun getOvalShapeImage(unitWidth: Float, unitHeight: Float, color: Int): ZResImageShape {
        val key = "SHAPE_OVAL_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + color
        val path = Path()
        val rect = RectF(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight)
        // The oval fills the same displayHeight-tall, aspect-scaled rectangle as the round-rect
        // shape.
        path.addOval(rect, Path.Direction.CW)
        return getImage(key) { ZResImageShape(this, key, path, color) } as ZResImageShape
    }

    //*Empty Image Object**************************************
    @get:JvmName("emptyImageValue") val emptyImage get() = getEmptyImage()
    fun getEmptyImage(): ZResImage {
        val key = resourceStroage.makeKey("EMPTY_IMAGE")
        return getImage(key) { ZResImageEmpty(this, key) } as ZResImageEmpty
    }

    //*URL Image Object********************************************************************
    //* Uri 일경우 ********************************************************************
    fun getUriImage(uri: String): ZResImage {
        // Any string starting with "http", including "https", goes to getUrlImage. A string
        // starting with the asset prefix loses that prefix, so "asset:img/a.png" becomes
        // getAssetImage("img/a.png"). Everything else is treated as a local file path.
        return when {
            uri.startsWith("http") -> getUrlImage(uri)
            uri.startsWith(ASSET_PREFIX) -> getAssetImage(uri.substring(uri.indexOf(ASSET_PREFIX) + ASSET_PREFIX.length))
            else -> getLocalFileImage(uri)
        }
    }

    /**
     * Subclasses can override this to supply a different image for blank URLs; by default it is
     * the shared empty image.
     */
    open protected val emptyUrlFallback: ZResImage
        get() = getEmptyImage()

    @Deprecated("getUrlImage2 사용")
    open fun getUrlImage(url: String): ZResImage {
        // Because of trim(), "   " counts as empty and gets the fallback, and no URL_ entry is
        // created for it.
        if(prop.useEmptyUrlImageFallback && url.trim().isEmpty()){
            return emptyUrlFallback
        }

        val key = resourceStroage.makeKey("URL_" + url)
        // The cast holds because the URL_ prefix is used only with ZResImageUrl.
        return getImage(key) { ZResImageUrl(this, key, url) } as ZResImageUrl
    }

    fun getUrlImage2(url: String): ZResImage {
        if(prop.useEmptyUrlImageFallback && url.trim().isEmpty()){
            return emptyUrlFallback
        }

        // URL2_ keeps these entries apart from getUrlImage's URL_ entries, so one URL can exist
        // once as each class.
        val key = resourceStroage.makeKey("URL2_" + url)
        return getImage(key) { ZResImageUrl2(this, key, url) } as ZResImageUrl2
    }

    //*Asset Image Object********************************************************************
    fun getAssetImage(assetPath: String): ZResImage {
        val key = resourceStroage.makeKey("Asset_" + assetPath)
        return getImage(key) { ZResImageAsset(this, key, assetPath) } as ZResImageAsset
    }


    //*DrawableID Image Object********************************************************************
    fun getDrawableImage(resId: Int): ZResImageDrawable {
        val key = resourceStroage.makeKey("Drawable_" + resId)
        return getImage(key) { ZResImageDrawable(this, key, resId) } as ZResImageDrawable
    }

    //*LocalFile Image Object*********************************************************************
    fun getLocalFileImage(filepath: String): ZResImage {
        val key = resourceStroage.makeKey("LocalFile_" + filepath)
        return getImage(key) { ZResImageLocalFile(this, key, filepath) } as ZResImageLocalFile
    }

    //*PathImage Image Object*********************************************************************
    fun getPathImage(pathPackMaker: () -> ZPathPack): ZResImage {
        // HashCode가 같다면 같은 function 일거라 판단 *_*
        val key = resourceStroage.makeKey("PATH_" + pathPackMaker.hashCode())

        // The key depends only on the lambda object's hashCode, so passing the same maker object
        // again finds the stored entry.
        return getImage(key) { ZResImagePath(this, key, pathPackMaker) }
    }

    fun getPathImage(pathKeyString: String, pathPackMaker: () -> ZPathPack): ZResImage {
        // pathKeyString 같으면 같은 데이터로 판단 *_*
        val key = resourceStroage.makeKey("PATH_" + pathKeyString + "_" + pathPackMaker)

        return getImage(key) { ZResImagePath(this, key, pathPackMaker) }
    }

    //*PARAGRAPH Image Object*********************************************************************
    fun getParagraphImage(textSize: Float,
                          fontId: Int,
                          color: Int,
                          wrapWidth: Float,
                          lineGap: Float,
                          paraString: String,
                          trimLineCount: Int = 0,
                          trimTail: String = ""): ZResImageParagraph {
        // The paragraph text enters the key as its MD5 digest, so long text does not lengthen the
        // key. Size, wrap width and line gap are scaled by makeFloatToIntForKey, while trimTail is
        // appended as is.
        val key = resourceStroage.makeKey("PARAGRAPH_" + makeFloatToIntForKey(textSize) + "_" + fontId + "_" + color + "_" + makeFloatToIntForKey(wrapWidth) + "_" + makeFloatToIntForKey(lineGap) + "_" + trimLineCount + "_" + trimTail + "_" + ZFunc.toMD5(paraString))

        return getImage(key) { ZResImageParagraph(this, key, textSize, fontId, color, wrapWidth, lineGap, paraString, trimLineCount, trimTail) } as ZResImageParagraph
    }

    //-- lineGap as a factor of textSize
    fun getParagraphImage(textSize: Float,
                          lineGapByTextSize: Float,
                          fontId: Int,
                          color: Int,
                          wrapWidth: Float,
                          paraString: String,
                          trimLineCount: Int = 0,
                          trimTail: String = ""): ZResImageParagraph {
        // The line gap is converted to an absolute value; textSize 40 with lineGapByTextSize 1.5
        // gives lineGap 60 in the overload above.
        return getParagraphImage(
                textSize,
                fontId,
                color,
                wrapWidth,
                textSize * lineGapByTextSize,
                paraString,
                trimLineCount,
                trimTail
        )
    }


    //*TextPath Image Object*********************************************************************
    fun getTextPathImage(text: String, textheight: Float, font: ZFontPool.ZFont, color: Int): ZResImage {
        val key = resourceStroage.makeKey("PATH_TEXT_" + text + " " + makeFloatToIntForKey(textheight) + " " + font + " " + color)
        // The maker builds the text path only when getImage has no usable entry. The path is built
        // at displayHeight * 0.3f, while textheight only affects the key.
        val maker: () -> ZPathPack = {
            ZPathPack.VPathPackBuilder()
                    .add(ZPath.MakeTextPath(context, text, displayHeight * 0.3f, font, color)).build()
        }

        return getImage(key) { ZResImagePath(this, key, maker) }
    }


    //**** 클리핑 관련 ********************************************************************************

    fun getCircleClipImage(src: ZResImage, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        return getCircleClipImage(src, 0, hAlign, vAlign)
    }

    fun getCircleClipImage(src: ZResImage, overColor: Int, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        // makeKey is applied later inside getClipImage, after the alignment names are appended.
        val key = "CLIP_CIRCLE_With_" + overColor + "_" + src.getKey()

        val path = Path()
        // A circle of diameter displayHeight centred at (radius, radius), so it touches the
        // top-left corner; for displayHeight 1920 it spans 0..1920 on both axes.
        val radius = displayHeight / 2.0f
        path.addCircle(radius, radius, radius, Path.Direction.CW)
        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }


    //* Gradient Image ************************************************************************

    fun getLinearGradient(
            x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float,
            colors: IntArray, positions: FloatArray,
            unitWidth: Float = displayWidth, unitHeight: Float = displayHeight
    ): ZResImage {
        // unitWidth and unitHeight are part of the key, so each unit size gets its own entry.
        val key = resourceStroage.makeKey("LinearGradient_"+_makeGradientKeyString(x0Rate, y0Rate, x1Rate, y1Rate, colors, positions) + "_" + unitWidth + "_" + unitHeight)
        // unitWidth and unitHeight enter the key unscaled, while the rates and stops go through
        // _makeGradientKeyString.
        return getImage(key) { ZResImageLinearGradient(this, key, x0Rate, y0Rate, x1Rate, y1Rate, colors, positions, unitWidth, unitHeight) }
    }

    fun getRadialGradient(
            colors: IntArray, stops: FloatArray
    ): ZResImage {
        val colorsSB: StringBuilder = StringBuilder()
        // Colors and stops are concatenated with no separator between entries.
        for(c in colors) { colorsSB.append(c.toString()) }
        val stopsSB: StringBuilder = StringBuilder()
        for(s in stops) { stopsSB.append(makeFloatToIntForKey(s).toString()) }

        val key = resourceStroage.makeKey("RadialGradient_${colorsSB}_${stopsSB}")
        return getImage(key) { ZResImageRadialGradient(this, key, colors, stops) }
    }


    //**** BLEND IMAGE ****************************************************************************

    fun getBlendedImage(src: ZResImage, over: ZResImage, PorterDuffMode: PorterDuff.Mode): ZResImageBlend {
        // Derived images are keyed by their sources' keys, so each distinct source or overlay gets
        // its own blended entry.
        val key = "BLEND_" + PorterDuffMode.name + "_" + src.getKey() + "_" + over.getKey()
        return getImage(key) { ZResImageBlend(this, key, src, over, PorterDuffMode) } as ZResImageBlend
    }

    fun getColorBlendedImage(src: ZResImage, color: Int, PorterDuffMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP): ZResImage {
        // The default mode SRC_ATOP paints the color only where the source already has pixels.
        val key = "BLEND_COLOR_" + PorterDuffMode.name + "_" + src.getKey() + "_" + color
        return getImage(key) { ZResImageBlendColor(this, key, src, color, PorterDuffMode) } as ZResImageBlendColor
    }

    fun getGrayScaleImage(src: ZResImage): ZResImageGrayscale {
        val key = "GrayScale_" + src.getKey()
        return getImage(key) { ZResImageGrayscale(this, key, src) } as ZResImageGrayscale
    }

    fun getAlphaBlendImage(src: ZResImage, alphaRate: Float): ZResImageAlphaBlend {
        // alphaRate 0.5 becomes 500000 in the key.
        val key = "AlphaBlend_" + src.getKey() + "_" + makeFloatToIntForKey(alphaRate)
        return getImage(key) { ZResImageAlphaBlend(this, key, src, alphaRate) } as ZResImageAlphaBlend
    }

    fun getBlurImage(src: ZResImage, overColor: Int, scale: Float, blurRadius: Int): ZResImageBlur {
        // Scale goes through makeFloatToIntForKey, while blurRadius and overColor are appended as
        // plain ints.
        val key = "BLUR_" + src.getKey() + "_" + overColor + "_" + makeFloatToIntForKey(scale) + "_" + blurRadius
        return getImage(key) { ZResImageBlur(this, key, src, overColor, scale, blurRadius) } as ZResImageBlur
    }

    fun getOutBlurImage(src: ZResImage, scale: Float, blurRadius: Int): ZResImageOutBlur {
        val key = "OUT_BLUR_" + src.getKey() + "_" + makeFloatToIntForKey(scale) + "_" + blurRadius
        return getImage(key) { ZResImageOutBlur(this, key, src, scale, blurRadius) } as ZResImageOutBlur
    }

    //**** ROUND IMAGE (RoundRect) ************************************************************************
    fun getRoundedImage(src: ZResImage, roundRate: Float, roundRateIsByHeight: Boolean): ZResImageRounded {
        // The key holds only the source key and the rounding settings, not the display size.
        val key = "ROUNDED_" + src.getKey() + "_" + roundRateIsByHeight + "_" + makeFloatToIntForKey(roundRate)
        return getImage(key) { ZResImageRounded(this, key, src, roundRate, roundRateIsByHeight) } as ZResImageRounded
    }

    //**** 클리핑 관련 ********************************************************************************
    fun getOvalClipImage(src: ZResImage, overColor: Int, unitWidth: Float, unitHeight: Float, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        // The oval clip uses the same displayHeight-tall, aspect-scaled box as the other clips;
        // the key holds only the ratio.
        val key = "CLIP_Oval_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + overColor + "_" + src.getKey()

        val path = Path()
        path.addOval(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight, Path.Direction.CW)
        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }

    fun getRectClipImage(src: ZResImage, unitWidth: Float, unitHeight: Float, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        // The overload without a color passes overColor 0.
        return getRectClipImage(src, 0, unitWidth, unitHeight, hAlign, vAlign)
    }

    fun getRectClipImage(src: ZResImage, overColor: Int, unitWidth: Float, unitHeight: Float, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val key = "CLIP_RECT_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + overColor + "_" + src.getKey()
        val path = Path()
        // The rectangle covers the whole aspect-scaled box, so only the aspect ratio shapes this
        // clip.
        path.addRect(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight, Path.Direction.CW)
        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }

    fun getRoundRectClipImage(src: ZResImage, unitWidth: Float, unitHeight: Float, roundRate: Float, roundRateIsByHeight: Boolean, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        // The overload without a color passes overColor 0.
        return getRoundRectClipImage(src, 0, unitWidth, unitHeight, roundRate, roundRateIsByHeight, hAlign, vAlign)
    }

    fun getRoundRectClipImage(src: ZResImage, overColor: Int, unitWidth: Float, unitHeight: Float, roundRate: Float, roundRateIsByHeight: Boolean, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val key = "CLIP_ROUND_RECT_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + makeFloatToIntForKey(roundRate) + "_" + roundRateIsByHeight + overColor + "_" + src.getKey()
        val path = Path()
        val rect = RectF(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight)
        // The radius follows the same rule as getRoundRectShapeImage.
        val r = (if (roundRateIsByHeight) rect.height() else rect.width()) * roundRate
        path.addRoundRect(rect, r, r, Path.Direction.CW)
        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }

    fun getTopRoundRectClipImage(src: ZResImage, overColor: Int, unitWidth: Float, unitHeight: Float, roundRate: Float, roundRateIsByHeight: Boolean, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val key = "CLIP_TOPROUND_RECT_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + makeFloatToIntForKey(roundRate) + "_" + roundRateIsByHeight + overColor + "_" + src.getKey()
        val path = Path()
        val rect = RectF(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight)
        val r = (if (roundRateIsByHeight) rect.height() else rect.width()) * roundRate

        var w = rect.width()
        var h = rect.height()

        // The path starts at bottom-left (0,h), goes up to (0,r), curves to (r,0) with the corner
        // as control point, runs across to (w-r,0), curves down to (w,r), drops to (w,h) and
        // closes along the bottom, so only the top two corners are rounded.
        path.moveTo(0f, h)
        path.lineTo(0f, r)
        path.quadTo(0f, 0f, r, 0f)
        path.lineTo(w - r, 0f)
        path.quadTo(w, 0f, w, r)
        path.lineTo(w, h)
        path.close()

        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }

    fun getRightRoundRectClipImage(src: ZResImage, overColor: Int, unitWidth: Float, unitHeight: Float, roundRate: Float, roundRateIsByHeight: Boolean, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val key = "CLIP_RIGHTROUND_RECT_With_" + makeFloatToIntForKey(unitWidth / unitHeight) + "_" + makeFloatToIntForKey(roundRate) + "_" + roundRateIsByHeight + overColor + "_" + src.getKey()
        val path = Path()
        val rect = RectF(0f, 0f, displayHeight * (unitWidth / unitHeight), displayHeight)
        val r = (if (roundRateIsByHeight) rect.height() else rect.width()) * roundRate


        var w = rect.width()
        var h = rect.height()

        // The path starts at top-left (0,0), runs right to (w-r,0), curves to (w,r), goes down to
        // (w,h-r), curves to (w-r,h), then runs left to (0,h) and closes up the left edge, so only
        // the right two corners are rounded.
        path.moveTo(0f, 0f)
        path.lineTo(w - r, 0f)
        path.quadTo(w, 0f, w, r)
        path.lineTo(w, h - r)
        path.quadTo(w, h, w - r, h)
        path.lineTo(0f, h)
        path.close()

        return getClipImage(src, overColor, key, path, hAlign, vAlign)
    }

    fun getClipImage(src: ZResImage, overColor: Int, keyString: String, clipPath: Path, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        // The alignment names are part of the key, so one source clipped with one path but aligned
        // differently gives separate entries.
        val key = resourceStroage.makeKey(keyString + "_" + hAlign.name + "_" + vAlign.name)
        return getImage(key) { ZResImageClip(this, key, src, overColor, clipPath, hAlign, vAlign) }
    }

    fun getClipImage(src: ZResImage, overColor: Int, clipPathStr: String, hAlign: ZConst.AlignHorizontal, vAlign: ZConst.AlignVertical): ZResImage {
        val key = resourceStroage.makeKey("CLIP_Path_" + src.getKey() + "_" + clipPathStr + overColor + "_" + hAlign.name + "_" + vAlign.name)
        // The path is parsed from clipPathStr on every call, even when the lookup then hits the
        // cache and the path is discarded.
        val path = ZPathTool.makePath(clipPathStr)
        ZPathTool.PathMoveTo(path, 0f, 0f)
        return getImage(key) { ZResImageClip(this, key, src, overColor, path, hAlign, vAlign) }
    }


    //**** SHADOW ROUNDRECT IMAGE**********************************************************************
    fun getShadowedRoundRectImage(round: Float, boxColor: Int, shadowRadius: Float, shadowColor: Int): ZResImageShadowedRoundBoxSource {
        // Round and shadowRadius are scaled into the key, and both colors are appended as ints.
        val key = resourceStroage.makeKey("SHADOWED_ROUND_RECT_" + makeFloatToIntForKey(round) + "_" + boxColor + "_" + makeFloatToIntForKey(shadowRadius) + "_" + shadowColor)
        return getImage(key) { ZResImageShadowedRoundBoxSource(this, key, round, boxColor, shadowRadius, shadowColor) } as ZResImageShadowedRoundBoxSource
    }

    /** Util **/
    fun _makeGradientKeyString(
            x0Rate: Float, y0Rate: Float, x1Rate: Float, y1Rate: Float,
            colors: IntArray, positions: FloatArray
    ): String {
        // Each rate is scaled by makeFloatToIntForKey, so 0.25 becomes 250000.
        val x0Str = makeFloatToIntForKey(x0Rate)
        val y0Str = makeFloatToIntForKey(y0Rate)
        val x1Str = makeFloatToIntForKey(x1Rate)
        val y1Str = makeFloatToIntForKey(y1Rate)

        val colorsSB: StringBuilder = StringBuilder()
        for(c in colors) { colorsSB.append(c.toString()) }
        val stopsSB: StringBuilder = StringBuilder()
        for(s in positions) { stopsSB.append(makeFloatToIntForKey(s).toString()) }

        return   "${x0Str}_${y0Str}_${x1Str}_${y1Str}_${colorsSB}_${stopsSB}"
    }



    //*****Image Object*******************************************************************

    fun makeKey(srcStr: String): String {
        // Exposes the storage's key transform so outside code can build keys that getImage will
        // match.
        return resourceStroage.makeKey(srcStr)
    }

    //ImageObject
    private fun makeImageRes(key: String, maker: () -> ZResImage): ZResImage {
        // The new resource replaces whatever was stored under key, including a failed one.
        val res = maker()
        resourceStroage.put(key, res)
        return res
    }

    fun getImage(key: String, maker: () -> ZResImage): ZResImage {
        // 등록되있으면 그냥 리턴 없으면 생성
        val resource = resourceStroage.get(key)
        // A hit is returned only if it is a ZResImage whose prepare has not failed. A failed entry
        // is rebuilt, and a missing key or a non-image value leads to a fresh image under that
        // key.
        if (resource != null && resource is ZResImage) {
            if (resource.isPrepareFail()) {
                Log.i("FFFFFFFFFFFFF", "---- Fail Remake Image")
                return makeImageRes(key, maker)
            }
            return resource
        } else {
            return makeImageRes(key, maker)
        }
    }

    fun makeFloatToIntForKey(value: Float): Int {
        // Keeps six decimal places by truncating toward zero: 1.7777778 gives 1777777, and -0.5
        // gives -500000. Kotlin's Float.toInt clamps to the Int range, so every value above about
        // 2147.48 gives Int.MAX_VALUE, and NaN gives 0.
        return (value * 1000000).toInt()
    }
}
