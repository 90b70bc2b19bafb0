/*
 * Caches rendered bitmaps of one ZResImage, keyed by the larger side of the requested size
 * truncated to an Int. Every public call goes through _get, which finds or creates the VBitmap for
 * that key, registers new ones with bmpStorage and reports each use through useABitmap. A VBitmap
 * holds the pool's EmptyBitmap and draws nothing until makeBitmap, a suspend function, stores the
 * rendered bitmap. Until then the draw methods return false. Failed or sub-pixel renders are
 * handed to bmpStorage for deletion, and delete removes the cache entry before recycling.
 */
package com.linecorp.abc.z.res.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResImage
import java.util.Hashtable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil

class ZBitmaps(
    val bmpStorage: ZBitmapPoolStorage,
    val resImage: ZResImage
) {
    companion object {
        /**
         * Shared by all instances. The alphaRate draw overloads overwrite its alpha on every call.
         */
        val pBmp = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
    }

    // Bitmaps are cached by the larger side of the requested size
    private val hash = Hashtable<Int, VBitmap>()
    /**
     * Sizes with the same larger side share one entry. For example, 100x40 and 30x100 both map to
     * key 100, so the second caller gets the VBitmap built with 100x40.
     */
    private fun _get(w: Float, h: Float): VBitmap {
        val k = computeRepSize(w, h)
        val bmp = hash[k] ?:make(k, w, h)
        bmpStorage.useABitmap(bmp)
        return bmp
    }

    private fun make(k: Int, w: Float, h: Float): VBitmap {
        val bmp = VBitmap(resImage, w, h)
        hash[k] = bmp
        bmpStorage.add(bmp)
        return bmp
    }

    private fun remove(vbmp:VBitmap) {
        // The loop breaks right after removing, so iteration never resumes over the changed key
        // set.
        for(k:Int in hash.keys) {
            if(hash[k] == vbmp) {
                hash.remove(k)
                break
            }
        }
    }

    /**
     * This returns null while the bitmap is not rendered. readyToDraw still creates the entry if
     * it is missing.
     */
    fun getPalette(w:Float, h:Float) = if(readyToDraw(w, h)) _get(w,h).getPalette() else null

    fun getBitmapShader(atRect: RectF): BitmapShader {
        // The shader is cached per VBitmap and wraps whichever bitmap the VBitmap holds when the
        // shader is first requested.
        return _get(atRect.width(), atRect.height()).getBitmapShader()
    }
    fun getBitmapShaderScales(atRect: RectF): FloatArray {
        // These are the ratios of real bitmap pixels to the target rect. For example, a 200x100
        // bitmap drawn into a 100x100 rect gives [2.0, 1.0].
        return _get(atRect.width(), atRect.height()).getBitmapShaderScales(atRect)
    }


    /**
     * Each draw overload records use and creates the entry even when it returns false because the
     * bitmap is not ready yet.
     */
    fun draw(canvas: Canvas, now:Long, atRect: RectF, paint: Paint): Boolean {
        return _get(atRect.width(), atRect.height()).draw(canvas, now, atRect, paint)
    }

    fun draw(canvas: Canvas, now:Long, atRect: RectF, alphaRate: Float): Boolean {
        return _get(atRect.width(), atRect.height()).draw(canvas, now, atRect, alphaRate)
    }

    fun draw(canvas: Canvas, now:Long, fromRect: Rect, atRect: RectF, alphaRate: Float): Boolean {
        return _get(atRect.width(), atRect.height()).draw(canvas, now, fromRect, atRect, alphaRate)
    }

    fun readyToDraw(w: Float, h:Float) : Boolean = _get(w, h).readyToDraw()
    /**
     * This recycles every cached bitmap but leaves the entries in the hash.
     */
    fun recycle() {
        for(a in hash.values) {
            a.recycle()
        }
    }

    private fun computeRepSize(w: Float, h: Float):Int {
        // toInt truncates, so widths of 99.2 and 99.9 share key 99.
        return if(w > h) w.toInt() else h.toInt()
    }


    inner class VBitmap(val resImage:ZResImage, val width:Float, val height:Float) {

        /**
         * Set from the caller's now in the draw methods and from ZSyncTime in readyToDraw.
         */
        internal var useTime = ZSyncTime.currentTimeMillis()
        private var bitmap: Bitmap = bmpStorage.bmpPool.EmptyBitmap

        fun ___getRealBitmapWidth(): Int {
            return bitmap.width
        }
        fun ___getRealBitmapHeight(): Int {
            return bitmap.height
        }

        /**
         * This is the pixel estimate from the requested size, so 10.5x10 gives 105. mySize holds
         * the real pixel count only after rendering succeeds.
         */
        @get:JvmName("maybeSizeValue") val maybeSize = ceil(width * height).toInt()
        private var mySize = 0
        private var isBitmapReady = false
        private var bmpShader:BitmapShader? = null

        fun getBitmapShader(): BitmapShader {
            return bmpShader ?: run {
                BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR).also {
                    bmpShader = it
                }
            }
        }
        fun getBitmapShaderScales(atRect:RectF):FloatArray {
            return floatArrayOf(bitmap.width / atRect.width(), bitmap.height/atRect.height())
        }

        fun draw(canvas: Canvas, now:Long, atRect: RectF, paint: Paint):Boolean {
            useTime = now

            if(isBitmapReady) {
                canvas.drawBitmap(bitmap, null, atRect, paint)
                return true
            }
            return false
        }

        fun draw(canvas: Canvas, now:Long, atRect: RectF, alphaRate: Float): Boolean {
            // 0xff times 0.5 is 127.5, which truncates to 127.
            val alpha = (0xff * alphaRate).toInt()

            useTime = now

            pBmp.setAlpha(alpha)
            if(isBitmapReady) {
                canvas.drawBitmap(bitmap, null, atRect, pBmp)
                return true
            }
            return false
        }


        fun draw(canvas: Canvas, now:Long, fromRect: Rect, atRect: RectF, alphaRate: Float): Boolean {
            val alpha = (0xff * alphaRate).toInt()

            useTime = now
            pBmp.setAlpha(alpha)
            if(isBitmapReady) {
                canvas.drawBitmap(bitmap, fromRect, atRect, pBmp)
                return true
            }
            return false
        }

        fun getPalette():ZBitmapPalette? {
            return if(readyToDraw()) ZBitmapPalette(bitmap) else null
        }

        fun readyToDraw(): Boolean {
            // Even this query counts as a use and refreshes useTime.
            useTime = ZSyncTime.currentTimeMillis()
            return isBitmapReady
        }

        fun memSize(): Int {
            return mySize
        }

        fun getMaybeSize(): Int {
            return maybeSize
        }


        private fun asyncMakeBitmap(res: ZResImage,cb: (Bitmap?) ->Unit) {
            // The callback runs synchronously, before this method returns.
            cb(res.makeBitmap(width, height))
        }

        internal suspend fun makeBitmap() :Boolean {
            // Sizes under one pixel per side are rejected without rendering.
            if (width < 1f || height < 1f) {
                bmpStorage.addWillDeleteBitmapByFailToMakeBitmap(this)
                return false
            }
            // The continuation resumes during the asyncMakeBitmap call, because its callback runs
            // inline.
            val bmp: Bitmap?= suspendCoroutine { cont->asyncMakeBitmap(resImage) { cont.resume(it) } }
            if(bmp != null) {
                this.bitmap = bmp
                this.mySize = bitmap.width * bitmap.height
                this.isBitmapReady = true
                return true
            }
            else {
                bmpStorage.addWillDeleteBitmapByFailToMakeBitmap(this)
                return false
            }
        }

        fun delete() {
            // Leaving the hash first means _get cannot hand out the recycled instance afterwards.
            remove(this)
            recycle()
        }
        fun recycle() {
            // EmptyBitmap belongs to the pool, so only bitmaps this VBitmap rendered are recycled.
            if(bitmap != bmpStorage.bmpPool.EmptyBitmap) {
                bitmap.recycle()
            }
        }

    }
}
