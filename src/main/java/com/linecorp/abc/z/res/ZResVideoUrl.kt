/*
 * Downloads a video from a URL into a cache file named by the resource key, then reads its pixel
 * width and height with MediaMetadataRetriever. prepareMe reuses an existing cache file, or calls
 * load, which follows HTTP 302 redirects and passes the open connection to loadCore to stream the
 * body into a temporary file that is then renamed to the cache path. readSize then fills Width and
 * Height, which getRealWidth and getRealHeight return, and getFile returns the cache file only
 * once it exists.
 */
package com.linecorp.abc.z.res

import android.media.MediaMetadataRetriever
import com.linecorp.abc.z.ZSyncTime
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ZResVideoUrl : ZResVideo {
    private var Width = 0f
    private var Height = 0f
    /**
     * Lives in the pool's image cache directory under the key, so any instance built with the same
     * key shares this file.
     */
    private val localCacheFile: File
    private val url: String

    override fun getRealWidth(): Float {return Width}
    override fun getRealHeight(): Float {return Height}
    @get:JvmName("fileValue") val file get() = getFile()
    fun getFile(): File? {
        // The download writes to a separate "_tmp" path, so a partly downloaded body is never
        // returned here.
        return if (localCacheFile.exists()) localCacheFile else null
    }

    constructor(pool: ZResourcePool, key:String, url:String): super(pool, key) {
        this.url = url
        localCacheFile = File(pool.cacheDirForImage, key)
    }

    override fun prepareMe(): Boolean {
        // A cached file counts as prepared even if its size can't be read
        if(localCacheFile.exists()) {
            readSize(localCacheFile)
            return true
        }
        val reflectLoad = load(url, localCacheFile)
        if(reflectLoad) {
            // If the size can't be read, preparing fails, but the file stays cached, so the next
            // attempt takes the branch above and succeeds.
            return readSize(localCacheFile)
        }
        return reflectLoad
    }

    protected fun readSize(file: File): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            // Integer.valueOf throws when the metadata is null or not numeric; the catch below
            // returns false, and Width may already be set while Height keeps its old value.
            Width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).toFloat()
            Height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).toFloat()
        }catch(e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            retriever.release()
        }
        return true
    }

    private fun load(url:String, cacheFile: File): Boolean {
        ZSyncTime.currentTimeMillis()
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // Only 302 is followed; any other code goes to loadCore, where reading an error
            // response's input stream throws an IOException that is caught below as a failed load.
            if(conn.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                val redirect_url = conn.getHeaderField("Location");
                conn.disconnect()
                return this.load(redirect_url, cacheFile)
            }
            this.loadCore(conn, cacheFile)
            return true
        }catch(e : IOException) {
            e.printStackTrace()
            return false
        }
    }

    private fun loadCore(conn: HttpURLConnection, cacheFile: File) {
        val tmpFile = File(cacheFile.absolutePath + "_tmp")
        try {
            conn.inputStream.use { istream ->
                FileOutputStream(tmpFile).use { ostream -> istream.copyTo(ostream) }
            }
        } finally {
            conn.disconnect()
        }
        // The rename runs only after the copy completes; if the copy throws, the exception reaches
        // load and no cache file appears.
        tmpFile.renameTo(cacheFile.absoluteFile)
    }
}
