package com.linecorp.abc.z.res

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.downloader.ZDownloader

import java.io.File

/**
 * Image downloaded from url into the pool's image cache (a file named by the key), then decoded
 * from that file at a sample size that fits the requested size.
 */
open class ZResImageUrl(pool: ZResourcePool, key: String, val url: String) : ZResImage(pool, key) {
    private val cacheFile = File(pool.cacheDirForImage, key)
    private var RealImageWidth = 0f
    private var RealImageHeight = 0f

    val localCacheFile: File?
        get() = if (cacheFile.exists()) cacheFile else null

    override fun realImageWidth() = RealImageWidth
    override fun realImageHeight() = RealImageHeight

    override fun readyToPrepare(now: Long) = true

    /**
     * A cached file counts as downloaded. Preparation succeeds only when the file's size can be
     * read.
     */
    override fun prepareMe(): Boolean {
        if (!cacheFile.exists()) {
            cacheFile.parentFile?.mkdirs()
            if (pool.downloadSync(url, cacheFile) != ZDownloader.DownloadResultType.Success) return false
        }
        pool.cacheFileUsage.use(cacheFile)
        val size = checkSize(cacheFile)
        RealImageWidth = size[0].toFloat()
        RealImageHeight = size[1].toFloat()
        return size[0] > 0
    }

    override fun makeBitmap(width: Float, height: Float): Bitmap? {
        if (!isPrepared(ZSyncTime.currentTimeMillis()) || isPrepareFail()) return null
        if (!cacheFile.exists()) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val options = BitmapFactory.Options().apply {
            inSampleSize = ZFunc.CalculateInSampleSize(width, height, RealImageWidth, RealImageHeight, pool.bitmapPool.storage.maxImageMemSize)
        }
        return BitmapFactory.decodeFile(cacheFile.absolutePath, options)
    }
}
