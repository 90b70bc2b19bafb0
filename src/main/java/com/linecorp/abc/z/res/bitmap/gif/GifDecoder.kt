package com.linecorp.abc.z.res.bitmap.gif

import android.graphics.Bitmap

import com.bumptech.glide.gifdecoder.StandardGifDecoder

/**
 * Frame-by-frame GIF decoding over glide's gifdecoder. Frames come as new bitmaps that the
 * caller owns.
 */
class GifDecoder {
    private val decoder = StandardGifDecoder(object : com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config) = Bitmap.createBitmap(width, height, config)
        override fun release(bitmap: Bitmap) {}
        override fun obtainByteArray(size: Int) = ByteArray(size)
        override fun release(bytes: ByteArray) {}
        override fun obtainIntArray(size: Int) = IntArray(size)
        override fun release(array: IntArray) {}
    })

    /** After reading, the first frame is the current one, so nextFrame can be read before any advance. */
    fun read(data: ByteArray): Int = decoder.read(data).also { if (decoder.frameCount > 0) decoder.advance() }
    val frameCount: Int get() = decoder.frameCount
    val nextFrame: Bitmap? get() = decoder.nextFrame
    val nextDelay: Int get() = decoder.nextDelay
    fun advance() = decoder.advance()
    fun recycle() = decoder.clear()
}
