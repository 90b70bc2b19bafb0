/*
 * Keeps one animation renderer per GIF image, and each renderer decodes frames on its own thread
 * and paints the newest frame through a clip path. drawAnimation creates renderers when they are
 * needed and adds their estimated memory to a running total. A renderer that has gone more than a
 * second without a draw removes itself from the map and joins a removal queue. trim drains that
 * queue, recycles bitmaps and lowers the total, and a later draw of the same image builds a fresh
 * renderer.
 */
package com.linecorp.abc.z.res.bitmap.gif

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.linecorp.abc.z.res.ZResImageUrl
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Hashtable

class ZGifRenderingPool {
    /**
     * Both the caller's thread and each renderer's animation thread modify this map; each
     * Hashtable method is synchronized on its own.
     */
    private val mRenderers = Hashtable<ZResImageUrl, AGIFRenderer>()
    /**
     * Holds retired renderers until trim runs; trim and run() both lock this list.
     */
    private val mWillRemoveRenderers = ArrayList<AGIFRenderer>()
    /**
     * Sum of memSize() for the renderers created and not yet trimmed.
     */
    private var mSize = 0
    /**
     * Returns the total after releasing; with two 10000 renderers and one retired, it returns
     * 10000.
     */
    fun trim(): Int {
        synchronized(mWillRemoveRenderers) {
            while (mWillRemoveRenderers.size > 0) {
                val agifRenderer = mWillRemoveRenderers.removeAt(0)
                mSize -= agifRenderer.memSize()
                agifRenderer.recycle()
            }
        }
        return mSize
    }

    fun drawAnimation(image: ZResImageUrl, c: Canvas, now: Long, clipPath: Path, scaleX: Float, scaleY: Float, alphaRate: Float) {
        if (!image.isGif()) {
            return
        }
        // A retired renderer is already gone from the map, so its next draw builds a new one that
        // decodes again from the first frame.
        if (!mRenderers.containsKey(image)) {
            val renderer = AGIFRenderer(image)
            mRenderers[image] = renderer
            mSize += renderer.memSize()
        }
        mRenderers[image]?.draw(c, now, clipPath, scaleX, scaleY, alphaRate)
    }

    /**
     * The array is sized from File.length(); on IOException the trace is printed and the array is
     * still returned.
     */
    private fun readBytesFromFile(filePath: String): ByteArray {
        val file = File(filePath)
        val fileBytes = ByteArray(file.length().toInt())

        try {
            FileInputStream(file).use { fis -> fis.read(fileBytes) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileBytes
    }

    /**
     * Inner so that run() can reach the pool's map and removal queue.
     */
    private inner class AGIFRenderer(private val mImage: ZResImageUrl) : Runnable {
        private val memorySize: Int
        private val isEnable = true

        // Declared before the init block so that the animation thread started there sees no later re-initialization
        private var isRunning = false
        private var isRetired = false
        private var animationThread: Thread? = null
        private var mTmpBitmap: Bitmap? = null
        private var mDecoder: GifDecoder? = null

        fun memSize(): Int {
            return memorySize
        }

        fun recycle() {
            mDecoder?.recycle()

            if (mTmpBitmap != null && !mTmpBitmap!!.isRecycled) {
                mTmpBitmap!!.recycle()
                mTmpBitmap = null
            }
        }

        /**
         * run() compares this against System.currentTimeMillis(), so the now passed to draw must
         * use that clock for the one-second idle check.
         */
        private var lastDrawCallTime: Long = 0

        fun draw(c: Canvas, now: Long, clipPath: Path, scaleX: Float, scaleY: Float, alphaRate: Float) {
            // Each draw refreshes the idle timer and restarts the thread if it had stopped, unless
            // this renderer was already handed to trim().
            lastDrawCallTime = now
            threadRun()

            // Nothing is drawn until the thread has produced a first frame.
            if (mTmpBitmap != null && !mTmpBitmap!!.isRecycled) {
                mTmpBitmap?.let {
                    // The shader is rebuilt on each draw because the thread keeps swapping in new
                    // frame bitmaps; an alphaRate of 0.5 gives alpha 127.
                    paint.shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    paint.alpha = (alphaRate * 255).toInt()
                }
                c.save()
                // Scaling before drawPath stretches both the path and the bitmap, so at 2x a
                // 100-pixel frame covers 200 pixels.
                c.scale(scaleX, scaleY, 0f, 0f)
                c.drawPath(clipPath, paint)
                c.restore()
            }
        }

        init {
            threadRun()
            // Estimates 2 per pixel, so a 100x50 image counts as 10000.
            memorySize = (mImage.realImageWidth() * mImage.realImageHeight()).toInt() * 2
        }

        val paint: Paint = run {
            val r = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            r
        }

        /**
         * Shares the renderer's monitor with the retirement block in run(), so once isRetired is
         * set no new thread starts.
         */
        @Synchronized
        private fun threadRun() {
            if (!isRunning && !isRetired) {
                isRunning = true
                animationThread = Thread(this)
                animationThread!!.start()
            }
        }

        override fun run() {
            // The decoder is built only once and kept across thread restarts.
            if (mDecoder == null) {
                mDecoder = GifDecoder()
                mDecoder!!.read(readBytesFromFile(mImage.localCacheFile!!.absolutePath))
                // With no frames the thread ends without looping.
                if (mDecoder!!.frameCount <= 0) return
            }
            // Each pass publishes the current frame, advances, sleeps for the frame's delay, then
            // checks how long it has been idle.
            while (isRunning) {
                try {
                    mTmpBitmap = mDecoder!!.nextFrame
                } catch (e: ArrayIndexOutOfBoundsException) {
                }
                mDecoder!!.advance()

                try {
                    Thread.sleep(mDecoder!!.nextDelay.toLong())
                } catch (e: InterruptedException) {
                }

                if (System.currentTimeMillis() - lastDrawCallTime > 1000) {
                    synchronized(this) {
                        isRunning = false
                        isRetired = true
                        // Removing from the map makes the next drawAnimation build a new renderer;
                        // queuing lets trim free this one's memory.
                        val renderer = mRenderers.remove(mImage)
                        if (renderer != null) {
                            synchronized(mWillRemoveRenderers) { mWillRemoveRenderers.add(renderer) }
                        }
                    }
                }
            }
        }

    }
}
